/*
 * Placeholder presenter for standard rows. It inflates the generic shimmer layout and starts the
 * shimmer animation on every bind, whatever the item. The nested holder finds the shimmer view
 * once at construction and keeps the reference for later binds. Unbinding is empty, so nothing
 * here ever stops the animation.
 */
package ru.obsavel.android.tv.ui.cardview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.Presenter;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.tv.R;

@StabilityInferred(parameters = 0)
public final class ShimmerCardView extends Presenter {
    public static final int $stable = 8;

    public ShimmerCardView() {
    }

    /**
     * The int argument is ignored; this builds the same placeholder as the no-argument constructor.
     */
    public ShimmerCardView(int i) {
    }

    @Override
    public void onUnbindViewHolder(@NotNull Presenter.ViewHolder viewHolder) {
    }

    @Override
    @NotNull
    public Presenter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent) {
        // With attachToRoot false, the parent only provides layout params; the returned view is
        // not yet added to it.
        return new ShimmerViewHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shimmer, parent, false)));
    }

    @Override
    public void onBindViewHolder(@NotNull Presenter.ViewHolder viewHolder, @Nullable Object item) {
        // Holders created by other presenters are skipped.
        if (viewHolder instanceof ShimmerViewHolder) {
            ((ShimmerViewHolder) viewHolder).bind();
        }
    }

    @StabilityInferred(parameters = 0)
    public static final class ShimmerViewHolder extends Presenter.ViewHolder {
        public static final int $stable = 8;
        @Nullable
        public final ShimmerFrameLayout shimmer;

        public ShimmerViewHolder(@NotNull View view) {
            super(view);
            this.shimmer = view.findViewById(R.id.shimmerLayout);
        }

        public final void bind() {
            ShimmerFrameLayout shimmerFrameLayout = this.shimmer;
            if (shimmerFrameLayout != null) {
                shimmerFrameLayout.startShimmer();
            }
        }
    }
}

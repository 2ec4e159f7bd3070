/*
 * Presents rows with a white header, no shadow, no select effect and no focus zoom, and lets item
 * views draw past the row's bounds with a spacing taken from resources.
 */
package ru.obsavel.android.tv.ui.custom;

import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.ListRowPresenter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.tv.R;

@StabilityInferred(parameters = 0)
public final class TopTenListRowPresenter
extends ListRowPresenter {
    public static final int $stable = 8;

    public TopTenListRowPresenter() {
        // A zoom factor of 0 and false turn off both the focus zoom and the focus dimmer that
        // ListRowPresenter would otherwise apply.
        super(0, false);
        setSelectEffectEnabled(false);
        setShadowEnabled(false);
        setHeaderPresenter(new WhiteRowHeaderPresenter(0));
    }

    public boolean isUsingDefaultShadow() {
        return false;
    }

    @NotNull
    public ListRowPresenter.ViewHolder createRowViewHolder(@NotNull ViewGroup parent) {
        ListRowPresenter.ViewHolder holder = (ListRowPresenter.ViewHolder)super.createRowViewHolder(Objects.requireNonNull(parent));
        holder.getGridView().setItemViewCacheSize(10);
        RecyclerView.LayoutManager layoutManager = holder.getGridView().getLayoutManager();
        if (layoutManager != null) {
            layoutManager.setItemPrefetchEnabled(true);
        }
        // Clipping is turned off on both the grid and its parent, because an item drawing outside
        // its cell would still be cut by whichever of the two kept clipping.
        holder.getGridView().setClipChildren(false);
        // The dimension is in pixels and the cast truncates it to a whole number.
        int horizontalSpacing = (int)holder.getGridView().getResources().getDimension(R.dimen.top10_item_spacing);
        holder.getGridView().setHorizontalSpacing(horizontalSpacing);
        parent.setClipChildren(false);
        return holder;
    }
}

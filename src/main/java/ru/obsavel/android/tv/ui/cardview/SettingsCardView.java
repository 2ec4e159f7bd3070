/*
 * Text-only card for ActionItem entries: the item's title and content become the card title and
 * caption, no image is given, and sizes come from the settings dimensions. Selection is never
 * reported.
 */
package ru.obsavel.android.tv.ui.cardview;

import android.content.res.Resources;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.Presenter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.tv.R;

@StabilityInferred(parameters = 0)
public final class SettingsCardView extends BaseCardView {
    public static final int $stable = 8;

    @Override
    public boolean isSelected(@NotNull Object item) {
        return false;
    }

    @Override
    @NotNull
    public String getTitle(@NotNull Object item, @NotNull Resources resources) {
        // Any item that is not an ActionItem fails with a ClassCastException.
        return ((ActionItem) item).title;
    }

    @Override
    @NotNull
    public String getCaption(@NotNull Object item, @NotNull Resources resources) {
        return ((ActionItem) item).content;
    }

    @Override
    @Nullable
    public String getImage(@NotNull Object item) {
        return null;
    }

    @Override
    public int getCardWidth(@NotNull Resources resources) {
        return resources.getDimensionPixelSize(R.dimen.settings_card_width);
    }

    @Override
    public int getCardHeight(@NotNull Resources resources) {
        return resources.getDimensionPixelSize(R.dimen.settings_card_height);
    }

    @Override
    public int getRootViewId() {
        return R.id.benchmark_settings_card;
    }

    @Override
    public void onBindViewHolder(@NotNull Presenter.ViewHolder viewHolder, @NotNull Object item, @NotNull List<Object> list) {
        // Resetting with false before binding keeps a recycled card from showing an earlier
        // background.
        updateCardBackgroundColor(viewHolder.view, false);
        // Calls the parent's two-argument binding directly and passes no payloads on.
        super.onBindViewHolder(viewHolder, item);
    }
}

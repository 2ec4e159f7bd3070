/*
 * Presents rows with no header, no shadow and no select-dimming effect, and tunes each row's
 * horizontal grid so items scroll in with less rebinding work.
 */
package ru.obsavel.android.tv.ui.custom;

import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.ListRowPresenter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class CollectionsListRowPresenter
extends ListRowPresenter {
    public static final int $stable = 8;

    public CollectionsListRowPresenter() {
        setSelectEffectEnabled(false);
        setShadowEnabled(false);
        // With a null header presenter the rows are built without any header view.
        setHeaderPresenter(null);
    }

    public boolean isUsingDefaultShadow() {
        return false;
    }

    @NotNull
    public ListRowPresenter.ViewHolder createRowViewHolder(@NotNull ViewGroup parent) {
        ListRowPresenter.ViewHolder holder = (ListRowPresenter.ViewHolder)super.createRowViewHolder(Objects.requireNonNull(parent));
        // Keeps up to 10 offscreen item views for reuse without rebinding; prefetch is switched on
        // only when the grid already has a layout manager.
        holder.getGridView().setItemViewCacheSize(10);
        RecyclerView.LayoutManager layoutManager = holder.getGridView().getLayoutManager();
        if (layoutManager != null) {
            layoutManager.setItemPrefetchEnabled(true);
        }
        return holder;
    }
}

/*
 * Leanback row presenter that builds each row through the parent presenter, then enlarges the row
 * grid's item view cache and always reports outline clipping as used.
 */
package ru.obsavel.android.tv.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.ListRowPresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public class CustomListRowPresenter extends ListRowPresenter {
    public static final int $stable = 8;

    public CustomListRowPresenter() {}

    @NotNull
    @Override
    public ListRowPresenter.ViewHolder createRowViewHolder(@NotNull ViewGroup parent) {
        ListRowPresenter.ViewHolder holder = (ListRowPresenter.ViewHolder) super.createRowViewHolder(parent);
        // Keeps up to ten off-screen item views per row ready, so scrolling back can reuse them
        // without rebinding.
        holder.getGridView().setItemViewCacheSize(10);
        return holder;
    }

    @Override
    public boolean isUsingOutlineClipping(@Nullable Context context) {
        return true;
    }

    public CustomListRowPresenter(int i) {}
}

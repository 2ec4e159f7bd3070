package ru.obsavel.android.tv.ui.presenter

import android.view.ViewGroup
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRowPresenter
import ru.obsavel.android.tv.R

/**
 * Presenter для строки чипов без тени и без эффекта выделения.
 *
 * Выбранный чип выравнивается по середине ряда.
 */
class ChipsListRowPresenter(
    focusZoomFactor: Int = 2,
) : ListRowPresenter(
    focusZoomFactor,
    /* useFocusDimmer = */ false,
) {

    /**
     * Turning off the select effect keeps unfocused rows from being dimmed.
     */
    init {
        selectEffectEnabled = false
    }

    /** Стандартная тень leanback для чипов не нужна. */
    override fun isUsingDefaultShadow(): Boolean = false

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val holder = super.createRowViewHolder(parent)
        val gridView = holder.view.findViewById<HorizontalGridView>(R.id.row_content)!!
        // Both-edge alignment centers the chosen chip but keeps the first and last chips pinned to
        // the row edges instead of leaving blank space.
        gridView.windowAlignment = BaseGridView.WINDOW_ALIGN_BOTH_EDGE
        gridView.windowAlignmentOffsetPercent = 50f
        gridView.itemAlignmentOffsetPercent = 50f

        // Больший кэш view и prefetch — чтобы быстрый скролл по длинному
        // списку чипов не упирался в создание view на лету.
        gridView.setItemViewCacheSize(10)
        gridView.layoutManager?.isItemPrefetchEnabled = true

        // The cast only narrows the type for the override's return; super already builds this
        // holder.
        return holder as ViewHolder
    }
}

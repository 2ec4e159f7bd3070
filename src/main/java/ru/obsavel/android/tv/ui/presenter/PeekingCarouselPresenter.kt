package ru.obsavel.android.tv.ui.presenter

import android.view.ViewGroup
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import java.util.WeakHashMap
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.custom.LoopingArrayObjectAdapter
import ru.obsavel.android.tv.ui.custom.WhiteRowHeaderPresenter

/**
 * Presenter для карусельных рядов, в которых видны соседние карточки.
 *
 * Отличия от стандартного [ListRowPresenter]:
 * - без эффекта выделения и без тени;
 * - заголовок ряда через [WhiteRowHeaderPresenter] (или без заголовка);
 * - [windowAlignment] = NO_EDGE, [windowAlignmentOffsetPercent] = 50 —
 *   выбранная карточка стоит по середине;
 * - horizontal spacing = 16;
 * - item view cache = 10 и включённый prefetch для плавного скролла.
 *
 * Для рядов с [LoopingArrayObjectAdapter] запоминается выбранная позиция,
 * чтобы при повторном bind'е ряд не прыгал обратно в середину адаптера.
 */
class PeekingCarouselPresenter(
    private val withHeader: Boolean = true,
) : ListRowPresenter() {

    /**
     * Сохранённые позиции выбора по row.id. Записываются в
     * [onUnbindRowViewHolder] и применяются в [onBindRowViewHolder]; без
     * сохранённой позиции используется `adapter.middlePosition`.
     */
    private val savedPositions = mutableMapOf<Long, Int>()

    /**
     * ViewHolder'ы, для которых начальная позиция уже выставлена.
     * WeakHashMap — holder'ы не удерживаются от сборки мусора.
     */
    private val positionInitialized = WeakHashMap<RowPresenter.ViewHolder, Boolean>()

    /**
     * The header presenter is chosen once here, so withHeader cannot change after construction.
     */
    init {
        selectEffectEnabled = false
        shadowEnabled = false
        headerPresenter = if (withHeader) WhiteRowHeaderPresenter() else null
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val vh = super.createRowViewHolder(parent) as ViewHolder
        val gridView = vh.view.findViewById<HorizontalGridView>(R.id.row_content)!!
        gridView.windowAlignment = BaseGridView.WINDOW_ALIGN_NO_EDGE
        gridView.windowAlignmentOffsetPercent = 50f
        // horizontalSpacing is deprecated but still sets the gap between cards.
        @Suppress("DEPRECATION")
        gridView.horizontalSpacing = 16
        gridView.setItemViewCacheSize(10)
        // Явно включаем prefetch, чтобы соседние карточки готовились заранее.
        gridView.layoutManager?.isItemPrefetchEnabled = true
        return vh
    }

    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any) {
        super.onBindRowViewHolder(vh, item)
        val gridView = vh.view.findViewById<HorizontalGridView>(R.id.row_content)!!
        // Позицию восстанавливаем только для looping-адаптеров.
        val row = item as? ListRow ?: return
        val adapter = row.adapter as? LoopingArrayObjectAdapter
            ?: return
        // A saved position wins over the middle, so a row rebound after scrolling returns where
        // the user left it.
        val targetPos = savedPositions[row.id] ?: adapter.middlePosition
        // Через post — GridView может быть ещё не измерен на первом bind'е.
        val alreadyInitialized = positionInitialized[vh] ?: false
        // Both branches post the same selection; the map only records that this holder has
        // received its first position.
        if (!alreadyInitialized) {
            // The position is set in a posted task because the grid may not be measured yet during
            // the first bind.
            gridView.post {
                gridView.selectedPosition = targetPos
                positionInitialized[vh] = true
            }
        } else {
            gridView.post { gridView.selectedPosition = targetPos }
        }
    }

    override fun onUnbindRowViewHolder(vh: RowPresenter.ViewHolder) {
        // Запоминаем selectedPosition до unbind'а.
        val gridView = vh.view.findViewById<BaseGridView>(R.id.row_content)!!
        val row = vh.row as? ListRow
        val adapter = row?.adapter as? LoopingArrayObjectAdapter
        if (row != null && adapter != null) {
            // A negative selectedPosition means nothing is selected, and it is not saved, so the
            // previous saved value or the middle is used next time.
            val pos = gridView.selectedPosition
            if (pos >= 0) savedPositions[row.id] = pos
        }
        // Removed on unbind so a recycled holder bound to another row is treated as fresh.
        positionInitialized.remove(vh)
        // The position is read before calling super, while the holder still refers to this row and
        // its grid.
        super.onUnbindRowViewHolder(vh)
    }
}

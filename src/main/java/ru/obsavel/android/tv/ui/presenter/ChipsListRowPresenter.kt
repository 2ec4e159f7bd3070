package ru.obsavel.android.tv.ui.presenter

import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRowPresenter
import kotlin.math.abs
import ru.obsavel.android.tv.R

/**
 * Presenter для строки чипов без тени и без эффекта выделения.
 *
 * Выбранный чип выравнивается по середине ряда, а длительность плавного
 * скролла зависит от доли ширины ряда, которую занимает сфокусированный чип.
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

    private companion object {
        /** Фактор замедления интерполятора скролла. */
        const val INTERPOLATOR_FACTOR = 1.2f

        /** Минимум длительности скролла, мс. */
        private const val MIN_SCROLL_MS = 120f

        /** Максимум длительности скролла, мс. */
        private const val MAX_SCROLL_MS = 600f

        /**
         * Прибавка к длительности, мс, когда сфокусированный чип занимает
         * всю ширину ряда.
         */
        private const val SLOPE_MS = 1000f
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
        gridView.setSmoothScrollByBehavior(
            object : BaseGridView.SmoothScrollByBehavior {
                /**
                 * Длительность растёт линейно с долей ширины ряда, которую
                 * занимает сфокусированный чип (ограничена [0..1]).
                 */
                override fun configSmoothScrollByDuration(dx: Int, dy: Int): Int {
                    // Если сфокусированного view нет или его ширина ещё 0,
                    // вместо ширины чипа берём смещение dx.
                    val fallbackDx = abs(dx).coerceAtLeast(1)
                    // Only the focused view's width is used; dx matters just when nothing is
                    // focused or the focused view has not been laid out yet.
                    val focused = gridView.findFocus()
                    val focusedWidth =
                        focused?.width?.takeIf { it > 0 } ?: fallbackDx
                    // Clamped to 1 so an unmeasured grid (width 0) never divides by zero.
                    val viewportWidth = gridView.width.coerceAtLeast(1)
                    // Example: a 300 px chip in a 1200 px row gives pivot 0.25, so 120 + 1000 *
                    // 0.25 = 370 ms.
                    val pivot = (focusedWidth.toFloat() / viewportWidth)
                        .coerceIn(0f, 1f)
                    // Any pivot above 0.48 already reaches the 600 ms cap, so wide chips all
                    // scroll for the same time.
                    return (MIN_SCROLL_MS + SLOPE_MS * pivot)
                        .coerceIn(MIN_SCROLL_MS, MAX_SCROLL_MS)
                        .toInt()
                }

                override fun configSmoothScrollByInterpolator(dx: Int, dy: Int): Interpolator =
                    DecelerateInterpolator(INTERPOLATOR_FACTOR)
            },
        )

        // Больший кэш view и prefetch — чтобы быстрый скролл по длинному
        // списку чипов не упирался в создание view на лету.
        gridView.setItemViewCacheSize(10)
        gridView.layoutManager?.isItemPrefetchEnabled = true

        // The cast only narrows the type for the override's return; super already builds this
        // holder.
        return holder as ViewHolder
    }
}

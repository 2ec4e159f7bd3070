/*
 * Sizes the columns of a lazy grid: a fixed number of columns that aim for a target width. If the
 * space is too small, all columns shrink evenly; if there is spare space, only the first and last
 * columns grow. The last width, spacing and result are cached, so a repeated measure returns the
 * same list without recomputing.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class FixedCountAndSize(
    private val count: Int,
    private val size: Dp
) : GridCells {

    /**
     * -1 makes the first call miss the cache, since measured sizes are not negative.
     */
    private var cachedAvailableSize: Int = -1
    private var cachedSpacing: Int = -1
    private var cachedResult: List<Int> = emptyList()

    override fun Density.calculateCrossAxisCellSizes(
        availableSize: Int,
        spacing: Int
    ): List<Int> {
        if (availableSize == cachedAvailableSize && spacing == cachedSpacing) {
            return cachedResult
        }

        // A count of zero or less becomes one column, which also keeps the divisions below from
        // dividing by zero.
        val slotCount = count.coerceAtLeast(1)
        val targetSizePx = size.roundToPx()
        val totalSpacing = spacing * (slotCount - 1)
        val totalWidth = (availableSize - totalSpacing).coerceAtLeast(0)

        val requiredWidth = targetSizePx * slotCount
        val result = if (requiredWidth >= totalWidth) {
            // Not enough room for the target size: split the available width evenly.
            val evenSize = totalWidth / slotCount
            List(slotCount) { evenSize }
        } else {
            // Columns keep the target size; the spare width goes to the first and last columns.
            val spare = totalWidth - requiredWidth
            if (slotCount == 1) {
                listOf(targetSizePx + spare)
            } else {
                // Example: 3 columns of 100px, width 400, spacing 10 gives a total of 380, spare
                // 80, so the widths are 140, 100 and 140.
                val startWidth = targetSizePx + (spare / 2)
                // The end column takes the odd pixel, so spare 81 gives 140 and 141.
                val endWidth = targetSizePx + (spare - (spare / 2))
                MutableList(slotCount) { index ->
                    when (index) {
                        0 -> startWidth
                        slotCount - 1 -> endWidth
                        else -> targetSizePx
                    }
                }
            }
        }

        cachedAvailableSize = availableSize
        cachedSpacing = spacing
        cachedResult = result
        return result
    }
}

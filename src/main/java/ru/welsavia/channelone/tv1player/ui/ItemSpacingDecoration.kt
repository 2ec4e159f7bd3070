/*
 * Adds horizontal gaps between RecyclerView items. The dp sizes are turned into pixels once, when
 * the decoration is built.
 */
package ru.welsavia.channelone.tv1player.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ItemSpacingDecoration(
    private val context: Context,
    private val spacingDp: Int,
    private val paddingStartDp: Int = 0
) : RecyclerView.ItemDecoration() {

    /**
     * At density 2.0, spacingDp 8 gives 16 px. toInt drops any fraction.
     */
    private var spacing: Int = (spacingDp * context.resources.displayMetrics.density).toInt()
    private var paddingStart: Int = (paddingStartDp * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val itemCount = state.itemCount
        val itemPosition = parent.getChildAdapterPosition(view)
        // Only the last adapter position gets a right inset, sized by paddingStart. Every item,
        // the first included, gets left spacing.
        if (itemPosition == itemCount - 1) {
            outRect.right = paddingStart
        }
        outRect.left = spacing
    }
}

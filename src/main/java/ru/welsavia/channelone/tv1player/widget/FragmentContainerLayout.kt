/*
 * A RelativeLayout that calls callback with the new width and height whenever its size differs
 * from the last one it saw. It checks during both measure and layout, and both share
 * beforeWidthSize and beforeHeightSize.
 */
package ru.welsavia.channelone.tv1player.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class FragmentContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs) {

    var callback: ((Int, Int) -> Unit)? = null

    private var beforeWidthSize = 0
    private var beforeHeightSize = 0

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        val height = b - t
        // Example: starting from 0x0, a measure of 1080x1920 fires callback(1080, 1920), and a
        // later layout with l=0, r=1080, t=0, b=1920 fires nothing.
        if (beforeWidthSize != width || beforeHeightSize != height) {
            beforeWidthSize = width
            beforeHeightSize = height

            callback?.invoke(width, height)
        }
        super.onLayout(changed, l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size offered by the spec may differ from the final bounds, so onLayout can report
        // again.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (beforeWidthSize != width || beforeHeightSize != height) {
            beforeWidthSize = width
            beforeHeightSize = height

            callback?.invoke(width, height)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


    fun setChangeSizeListener(callback: ((Int, Int) -> Unit)) {
        this.callback = callback
    }
}

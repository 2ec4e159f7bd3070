/*
 * Draws image scaled to fill the view, with bitmap filtering, so a tiny picture spreads into
 * smooth colour gradients. Setting a new image redraws the view at once, and null leaves it blank.
 */
package ru.obsavel.android.tv.ui.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * The glow behind a screen: a small picture of the focused card stretched over the whole view, so
 * that its colours show as a soft light.
 */
class AmbilightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
    private val bounds = Rect()

    var image: Bitmap? = null
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = image ?: return
        // The bounds follow the current size on every draw, so the glow fills the view again after
        // a resize.
        bounds.set(0, 0, width, height)
        canvas.drawBitmap(bitmap, null, bounds, paint)
    }
}

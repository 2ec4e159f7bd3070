/*
 * Supplies a rounded outline that follows the view's current size, for use in clipping or shadows
 * of the views it is set on.
 */
package ru.obsavel.android.tv.ui.cardview

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Outlines a view as a rectangle with rounded corners of [radius] pixels. */
class CustomOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}

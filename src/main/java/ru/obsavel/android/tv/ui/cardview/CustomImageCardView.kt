/*
 * Adds an optional focus border, drawn as the view's foreground. onFocusChanged and the
 * focusBorderEnabled setter both go through showFocusBorder, which sets the border only while the
 * view has focus and the border is enabled.
 */
package ru.obsavel.android.tv.ui.cardview

import android.content.Context
import android.graphics.Rect
import androidx.core.content.ContextCompat
import androidx.leanback.widget.ImageCardView
import ru.obsavel.android.tv.R

/** The card view of [BaseCardView]: an ImageCardView that can draw a border while it has focus. */
open class CustomImageCardView(context: Context) : ImageCardView(context) {

    var focusBorderEnabled: Boolean = false
        set(value) {
            // Applying the change at once means that enabling the border on a focused card shows
            // it without waiting for the next focus change.
            field = value
            showFocusBorder(hasFocus())
        }

    /** Back to the unfocused look, for a card that is recycled or no longer focused. */
    fun resetFocusState() {
        showFocusBorder(false)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        showFocusBorder(gainFocus)
    }

    private fun showFocusBorder(show: Boolean) {
        foreground = if (show && focusBorderEnabled) ContextCompat.getDrawable(context, R.drawable.card_focus_border) else null
    }
}

/*
 * Turns Compose key events on a card into click, long-click or D-pad callbacks and returns whether
 * each event was consumed. Enter, D-pad center and numpad Enter are handled here, with the shared
 * longPressHandled state linking one press's down and up events. Every other key goes to the
 * optional D-pad handler, on key down only.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import android.view.KeyEvent

import androidx.compose.runtime.MutableState

class ProjectVideoHistoryCardKeyHandler(
    private val onLongClick: () -> Unit,
    private val onClick: () -> Unit,
    private val onDpadKeyEvent: ((android.view.KeyEvent) -> Boolean)?,
    private val longPressHandled: MutableState<Boolean>,
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override fun invoke(keyEvent: androidx.compose.ui.input.key.KeyEvent): Boolean {
        val native = keyEvent.nativeKeyEvent
        when (native.keyCode) {
            KeyEvent.KEYCODE_ENTER,
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                // Holding a select key fires the long click once; releasing it fires the click
                // only if no long click was handled during that press.
                return when (native.action) {
                    KeyEvent.ACTION_DOWN -> {
                        // A down event with repeatCount 1 or more, or with the long-press flag,
                        // means the key is held, so only the first such event of a hold calls
                        // onLongClick.
                        if ((native.repeatCount > 0 || native.isLongPress) && !longPressHandled.value) {
                            longPressHandled.value = true
                            onLongClick()
                        }
                        true
                    }
                    KeyEvent.ACTION_UP -> {
                        if (!longPressHandled.value) {
                            onClick()
                        }
                        longPressHandled.value = false
                        true
                    }
                    else -> false
                }
            }
        }

        return when (native.action) {
            // A null handler, or any action other than key down, leaves the event unconsumed.
            KeyEvent.ACTION_DOWN -> onDpadKeyEvent?.invoke(native) ?: false
            else -> false
        }
    }
}

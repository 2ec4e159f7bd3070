/*
 * Key handler for D-pad left press-down that moves focus to the last focused date entry and
 * returns true to consume the event; any other key or action returns false and passes through.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import androidx.compose.ui.input.key.KeyEvent

private class LeftKeyToDateHandler(
    private val focusState: TvProgramFocusState
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeEvent = keyEvent.nativeKeyEvent
        return if (
            nativeEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT &&
            nativeEvent.action == android.view.KeyEvent.ACTION_DOWN
        ) {
            focusState.dateRequester(focusState.lastFocusedDateIndex).requestFocus()
            true
        } else {
            false
        }
    }
}

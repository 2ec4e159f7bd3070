/*
 * Handles key events by calling onCollapse and consuming the event when Up is pressed down; every
 * other event is left unconsumed.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer.compose

import androidx.compose.ui.input.key.KeyEvent

import ru.obsavel.android.tv.ui.util.isUpKey

private class CollapseOnUpKey(
    private val onCollapse: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val native = keyEvent.nativeKeyEvent
        // An Up key-up event returns false and does not collapse.
        return if (keyEvent.isUpKey() && native.action == android.view.KeyEvent.ACTION_DOWN) {
            onCollapse()
            true
        } else {
            false
        }
    }
}

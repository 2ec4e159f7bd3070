/*
 * Calls the given callback with true right away, on the caller's thread.
 */
package ru.welsavia.channelone.tv1player.player

// Always confirms ad display.
internal object AdConfirmation : ((Boolean) -> Unit) -> Unit {

    override fun invoke(onConfirmed: (Boolean) -> Unit) {
        onConfirmed(true)
    }
}

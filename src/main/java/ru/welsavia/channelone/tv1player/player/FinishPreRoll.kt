/*
 * Ends the pre-roll slot, suspending until the player's slot-finishing routine returns.
 */
package ru.welsavia.channelone.tv1player.player

private suspend fun ModernValvoroTVPlayer.finishPreRoll() {
    finishPreRollSlot()
}

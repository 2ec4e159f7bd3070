/*
 * Player extension that hands mid-roll completion straight to finishMidRollSlot.
 */
package ru.welsavia.channelone.tv1player.player

private fun ModernValvoroTVPlayer.finishMidRoll() {
    finishMidRollSlot()
}

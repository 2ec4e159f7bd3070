/*
 * Two callbacks with no default bodies, one for each dialog button.
 */
package ru.welsavia.channelone.tv1player.player

/**
 * Told which button of the player's error dialog the user pressed: retry (positive) or exit
 * (negative).
 */
interface DialogButtonListener {

    fun onPositivePressed()

    fun onNegativePressed()
}

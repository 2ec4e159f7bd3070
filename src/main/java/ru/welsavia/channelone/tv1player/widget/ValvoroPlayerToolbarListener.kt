/*
 * Visibility arrives as two separate calls, show and hide, not as a single flag.
 */
package ru.welsavia.channelone.tv1player.widget

/**
 * Told when the player controls show or hide, so a host toolbar can follow them.
 */
interface ValvoroPlayerToolbarListener {
    fun show()
    fun hide()
}

/*
 * A fun interface, so a Kotlin lambda taking the visibility flag can implement it directly.
 */
package ru.welsavia.channelone.tv1player.ui.listeners

/**
 * Told when a view is shown or hidden.
 */
fun interface VisibilityChangeListener {
    fun onChanged(isVisible: Boolean)
}

/*
 * A single-method fun interface, so a lambda can serve as the listener.
 */
package ru.welsavia.channelone.tv1player.ad

/**
 * Receives the URL of a clicked ad.
 */
fun interface AdClickListener {
    fun onAdClicked(url: String)
}

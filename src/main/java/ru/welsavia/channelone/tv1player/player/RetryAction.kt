/*
 * Wraps the fragment's retry call as a no-argument function value.
 */
package ru.welsavia.channelone.tv1player.player

private class RetryAction(private val fragment: ValvoroTVPlayerFragment) : () -> Unit by { fragment.retry() }

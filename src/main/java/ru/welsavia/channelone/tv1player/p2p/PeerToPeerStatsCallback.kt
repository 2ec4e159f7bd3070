/*
 * Callback that hands a finished PeerToPeerStats value to its implementer.
 */
package ru.welsavia.channelone.tv1player.p2p

interface PeerToPeerStatsCallback {

    fun onStatsReady(stats: PeerToPeerStats)
}

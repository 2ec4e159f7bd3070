/*
 * Wraps a PeerToPeerStatsCallback so the SDK's stats reports reach it as PeerToPeerStats.
 */
package ru.welsavia.channelone.tv1player.p2p.teleport

import com.dorsaren.sdk.interfaces.StatsCallback
import com.dorsaren.sdk.model.Stats
import ru.welsavia.channelone.tv1player.p2p.PeerToPeerStats
import ru.welsavia.channelone.tv1player.p2p.PeerToPeerStatsCallback

class StatsCallbacksImpl(val peerToPeerStatsCallback: PeerToPeerStatsCallback) :
    StatsCallback {

    override fun onStatsReady(stats: Stats?) {
        // A null report is still forwarded, as the wrongTeleportStats fallback instead of being
        // dropped.
        val peerToPeerStats = stats?.toValvoroStats() ?: PeerToPeerStats.wrongTeleportStats()
        peerToPeerStatsCallback.onStatsReady(peerToPeerStats)
    }
}

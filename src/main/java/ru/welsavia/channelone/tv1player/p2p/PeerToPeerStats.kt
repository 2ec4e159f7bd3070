/*
 * Carries P2P statistics: a duration plus mutable CDN, peer and upload Traffic. The companion
 * builds zeroed instances whose errorMessage says why real stats could not be read.
 */
package ru.welsavia.channelone.tv1player.p2p

data class PeerToPeerStats(
    var duration: Long,
    var cdn: Traffic,
    var pdn: Traffic,
    var upload: Traffic,
    val errorMessage: String? = null
) {

    companion object {

        /**
         * All counters are zero; the message names a missing SDK, whereas wrongTeleportStats names
         * null received stats.
         */
        fun disabledTeleportStats() = PeerToPeerStats(
            0,
            Traffic.createEmptyObject(),
            Traffic.createEmptyObject(),
            Traffic.createEmptyObject(),
            "Can't get stats - teleport SDK is null"
        )

        fun wrongTeleportStats() = PeerToPeerStats(
            0,
            Traffic.createEmptyObject(),
            Traffic.createEmptyObject(),
            Traffic.createEmptyObject(),
            "Can't get stats - received stats is null"
        )
    }
}

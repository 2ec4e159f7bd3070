/*
 * Relays each SDK teleport event to the app's PeerToPeerEventsListener, translating SDK models
 * into app types. Every nullable argument is replaced by a non-null fallback, so the listener
 * never sees null. The listener is a public var and can be replaced after construction.
 */
package ru.welsavia.channelone.tv1player.p2p.teleport

import com.dorsaren.sdk.events.TeleportEvents
import com.dorsaren.sdk.model.PeeringMode
import com.dorsaren.sdk.model.stat.DownloadStatSegment
import com.dorsaren.sdk.model.stat.UploadStatSegment
import ru.welsavia.channelone.tv1player.p2p.PeerToPeerEventsListener
import ru.welsavia.channelone.tv1player.p2p.SegmentStat

class TeleportEventsImpl(var peerToPeerEventsListener: PeerToPeerEventsListener) : TeleportEvents {

    override fun onServerConnected(peerId: String?) {
        // A null id becomes an empty string; peer connect and disconnect follow the same rule.
        peerToPeerEventsListener.onServerConnected(peerId ?: "")
    }

    override fun onSegmentLoaded(stat: DownloadStatSegment?) {
        // Loaded and uploaded segments use the same conversion, and a null stat still notifies the
        // listener with an empty SegmentStat.
        val segmentStat = stat?.toSegmentStat() ?: SegmentStat.createEmptySegmentState()
        peerToPeerEventsListener.onSegmentLoaded(segmentStat)
    }

    override fun onSegmentUploaded(stat: UploadStatSegment?) {
        val segmentStat = stat?.toSegmentStat() ?: SegmentStat.createEmptySegmentState()
        peerToPeerEventsListener.onSegmentUploaded(segmentStat)
    }

    override fun onPeerConnected(userId: String?) {
        peerToPeerEventsListener.onPeerConnected(userId ?: "")
    }

    override fun onPeerDisconnected(userId: String?) {
        peerToPeerEventsListener.onPeerDisconnected(userId ?: "")
    }

    override fun onPeeringModeChanged(peeringMode: PeeringMode?) {
        // The app's PeeringMode is fully qualified because the SDK enum of the same name is
        // imported here.
        peerToPeerEventsListener.onPeeringModeChanged(
            peeringMode?.toValvoroPeeringMode()
                ?: ru.welsavia.channelone.tv1player.p2p.PeeringMode.UNKNOWN
        )
    }

    override fun onError(error: Throwable?) {
        peerToPeerEventsListener.onError(error ?: RuntimeException("Unknown teleport error"))
    }
}

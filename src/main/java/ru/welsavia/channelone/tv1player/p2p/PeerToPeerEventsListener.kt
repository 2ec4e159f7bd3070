package ru.welsavia.channelone.tv1player.p2p

/**
 * Listens some peer-to-peer events
 */
interface PeerToPeerEventsListener {

    /**
     * Triggers when P2P error happened
     */
    fun onError(error: Throwable)

    /**
     * Triggers when there connection establish to peer
     * @param userId ID of connected peer
     */
    fun onPeerConnected(userId: String)

    /**
     * Triggers when there peer disconnected
     * @param userId ID of disconnected peer
     */
    fun onPeerDisconnected(userId: String)

    /**
     * Triggers when current connection to Teleport server established
     * @param peerId ID of current peer
     */
    fun onServerConnected(peerId: String)

    /**
     * Triggers when segment loaded successfully
     */
    fun onSegmentLoaded(stat: SegmentStat)

    /**
     * Triggers when segment sent to other peer successfully
     */
    fun onSegmentUploaded(stat: SegmentStat)

    /**
     * Reports a change of peering mode for the current connection.
     */
    fun onPeeringModeChanged(mode: PeeringMode)

    /**
     * No-op listener for callers that need none of these events; every callback is ignored.
     */
    object Empty : PeerToPeerEventsListener {
        override fun onError(error: Throwable) {}
        override fun onPeerConnected(userId: String) {}
        override fun onPeerDisconnected(userId: String) {}
        override fun onServerConnected(peerId: String) {}
        override fun onSegmentLoaded(stat: SegmentStat) {}
        override fun onSegmentUploaded(stat: SegmentStat) {}
        override fun onPeeringModeChanged(mode: PeeringMode) {}
    }
}

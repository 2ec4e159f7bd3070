/*
 * No-op TeleportWebSocketServer that never starts, sends nothing, reports no connections and an
 * empty host. It is open, so a subclass can override single members.
 */
package com.dorsaren.core.server

import kotlinx.coroutines.channels.Channel

internal open class EmptySocketServerTeleport : TeleportWebSocketServer {
    override suspend fun send(data: BinaryData) {
    }

    /**
     * Rendezvous channel that nothing in this class sends to, so a receive waits until cancelled.
     */
    private val receiving: Channel<BinaryData> = Channel { }

    override fun getReceiving(): Channel<BinaryData> = receiving

    override suspend fun start(port: Int) {
    }

    override suspend fun stop() {
    }

    override fun hasConnections(): Boolean = false

    override fun isRunning(): Boolean = false

    override fun getHost(): String = ""

}

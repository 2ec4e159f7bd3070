package com.dorsaren.core.server

import kotlinx.coroutines.channels.Channel

/**
 * No-op server: never runs, never has connections, sends nothing and reports an empty host.
 */
internal open class EmptySocketServerTeleport : TeleportWebSocketServer {
    override suspend fun send(data: BinaryData) {
    }

    /**
     * Rendezvous channel that nothing sends to, so receivers wait indefinitely.
     */
    override val receiving: Channel<BinaryData> = Channel { }

    override suspend fun start(port: Int) {
    }

    override suspend fun stop() {
    }

    override fun hasConnections(): Boolean = false

    override val isRunning: Boolean
        get() = false
    override val host: String
        get() = ""

}

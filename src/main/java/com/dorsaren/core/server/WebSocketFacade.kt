/*
 * Runs a local WebSocket server that moves segments both ways. Each message from the server's
 * receiving channel goes to a frame collector. Outgoing segments are split into frames and sent
 * one by one. Collection starts in the init block as soon as the facade is built and runs in a
 * supervisor-backed IO scope. startWebSocket picks a port by trying them upward from 49152.
 */
package com.dorsaren.core.server

import com.dorsaren.core.SegmentId
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.PendingBuffers
import com.dorsaren.core.webview.RequestsController
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import okio.BufferedSource

class WebSocketFacade(
    controller: RequestsController,
    writeBuffers: PendingBuffers,
    schedulers: SchedulersProvider,
    sslProvider: SSLProvider
) {

    companion object {
        const val INIT_PORT = 49152
        const val ATTEMPTS_COUNT_THRESHOLD = 10
    }

    private val binaryDataFactory = BinaryDataFactory()
    private val server: TeleportWebSocketServer =
        DefaultWebSocketServer(binaryDataFactory, sslProvider)
    private val framesCollector: SegmentFramesCollector = SegmentFramesCollector(controller, writeBuffers)
    private val scope = CoroutineScope(SupervisorJob() + schedulers.io() + CoroutineName("WebSocketFacadeCoroutine"))

    /**
     * Empty string when the server reports no host.
     */
    val webSocketUrl: String get() = server.getHost() ?: ""

    fun hasConnections() = server.hasConnections()

    init {
        server.receiving
            .consumeAsFlow()
            .onEach(framesCollector::collect)
            .catch { e -> Log.e(e.detailedMessage()) }
            .launchIn(scope)
    }

    suspend fun release() {
        server.stop()
    }

    suspend fun sendSegment(segmentId: SegmentId, binaryData: BufferedSource) {
        FramesSplitter().split(segmentId, binaryData) { data ->
            server.send(data)
        }
    }

    suspend fun startWebSocket(): Boolean {
        // Repeat calls return early while the server runs, so a running server is never restarted
        // on another port.
        if (server.isRunning()) {
            return true
        }

        var attempts = 0
        var port = INIT_PORT

        // Tries ports 49152 through 49161 and moves on only for StartServerException; any other
        // exception propagates.
        while(attempts < ATTEMPTS_COUNT_THRESHOLD) {
            try {
                server.start(port)
                if (Log.isDebugEnabled) {
                    Log.d("WebSocketFacade started on port = $port " +
                            "in thread=${Thread.currentThread().name}")
                }
                return true
            } catch (e: StartServerException) {
                Log.e("Can`t start local server on port = $port: Reason: ${e.detailedMessage()}")
                port++
                attempts++
            }
        }

        // Reached only after all ten ports have failed.
        return false
    }
}

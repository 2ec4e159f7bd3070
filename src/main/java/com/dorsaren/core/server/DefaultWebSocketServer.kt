/*
 * Runs a local WebSocket server, over TLS when the SSL provider supplies a context, that
 * broadcasts outgoing binary data to every open connection and queues incoming binary frames on an
 * unbounded channel. start suspends until the library's own thread calls onStart or onError, and
 * an atomic flag lets only the first of those resume the caller. The connection count and started
 * flag are written from the server callbacks and read by hasConnections and isRunning. stop closes
 * the server and clears host, so send becomes a no-op again.
 */
package com.dorsaren.core.server

import com.dorsaren.core.utils.Log
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.isActive
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.DefaultSSLWebSocketServerFactory
import org.java_websocket.server.WebSocketServer

internal class DefaultWebSocketServer(
    private val binaryDataFactory: BinaryDataFactory,
    private val sslProvider: SSLProvider,
) : TeleportWebSocketServer {

    private var server: Server? = null
    private var isStarted = false

    private val connectionsCount = AtomicInteger(0)

    override fun hasConnections(): Boolean = connectionsCount.get() > 0

    override fun isRunning(): Boolean = server != null && isStarted

    @Volatile
    private var host: String? = null

    override fun getHost(): String? = host

    private val receivingData = Channel<BinaryData>(Channel.UNLIMITED)
    override fun getReceiving(): ReceiveChannel<BinaryData> = receivingData

    /**
     * Before start or after stop, server is null and the data is dropped.
     */
    override suspend fun send(data: BinaryData) {
        server?.broadcast(data.byteArray)
    }

    @Suppress("SuspendFunctionOnCoroutineScope")
    override suspend fun start(port: Int): Unit = suspendCoroutine { continuation ->
        server = Server(continuation, port).also { it.start() }
        // host is assigned inside the suspend block, right after the server thread is launched, so
        // it is already set before onStart or onError runs.
        host = "wss://127.0.0.1:$port"
    }

    override suspend fun stop() {
        server?.stop(0)
        // Clearing server makes isRunning false and later send calls do nothing.
        server = null
        isStarted = false
        host = null
    }

    private inner class Server(
        private val startContinuation: Continuation<Unit>,
        private val port: Int,
    ) : WebSocketServer(InetSocketAddress(port)) {

        /**
         * Ensures the start continuation is resumed at most once, since onError may also fire
         * after onStart or more than once.
         */
        private val startResumed = AtomicBoolean(false)

        init {
            // A null context leaves the library's default plain socket factory in place.
            sslProvider.getContext()?.let { context ->
                setWebSocketFactory(DefaultSSLWebSocketServerFactory(context))
            }
        }

        override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
            Log.wtf { "" }
            connectionsCount.incrementAndGet()
        }

        override fun onClose(
            conn: WebSocket,
            code: Int,
            reason: String,
            remote: Boolean,
        ) {
            Log.wtf { "WebSocket onClose code:$code $reason" }
            connectionsCount.decrementAndGet()
        }

        override fun onMessage(conn: WebSocket?, message: String?) {
            Log.wtf { "WebSocket onMessage $message" }
        }

        override fun onMessage(conn: WebSocket?, message: ByteBuffer?) {
            Log.wtf { "WebSocket onMessage ${message?.limit()}" }
            // trySend on the unlimited channel does not suspend the library's callback thread, and
            // a null buffer is skipped.
            message?.let { receivingData.trySend(binaryDataFactory.createBuffered(it)) }
        }

        override fun onError(conn: WebSocket?, ex: Exception?) {
            Log.e { "WebSocket onError on port$port: ${ex?.message}" }

            // Each error is wrapped with the port, keeping ex as the cause when it is not null.
            val exception = ex?.let { StartServerException(port, it) } ?: StartServerException(port)

            // Once start has resumed, later errors are only logged.
            if (startContinuation.context.isActive && startResumed.compareAndSet(false, true)) {
                startContinuation.resumeWithException(exception)
            }
        }

        override fun onStart() {
            Log.wtf { "" }
            // Set before resuming, so isRunning is already true when start returns.
            isStarted = true
            if (startContinuation.context.isActive && startResumed.compareAndSet(false, true)) {
                startContinuation.resume(Unit)
            }
        }
    }
}

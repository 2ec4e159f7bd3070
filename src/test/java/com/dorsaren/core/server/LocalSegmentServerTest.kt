/*
 * Drives the local TLS WebSocket server end to end with a page-side client. A segment is split
 * into frames and sent over the socket; SegmentFramesCollector picks the frames up from the
 * server's receiving channel and writes them into the player buffer of the request that the
 * controller holds under the segment id. A second test feeds frames straight into the collector to
 * check that an aborted hand-over leaves no bytes for a later segment with the same id. Each test
 * builds its own Env, buffer factory, controller and pending buffers.
 */
package com.dorsaren.core.server

import android.net.Uri
import com.dorsaren.core.OkHttpProvider
import com.dorsaren.core.SegmentId
import com.dorsaren.core.TeleportRequest
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.metrics.DummyTimeMilestoneMeasurer
import com.dorsaren.core.utils.Env
import com.dorsaren.core.webview.OnPlayerStreamCloseListener
import com.dorsaren.core.webview.PendingBuffers
import com.dorsaren.core.webview.RemoteConfig
import com.dorsaren.core.webview.RequestsControllerImpl
import com.dorsaren.core.webview.SegmentRequestHolder
import com.dorsaren.core.webview.segment_buffer.SegmentBufferFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import okio.Buffer
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket
import java.net.URI
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class LocalSegmentServerTest {

    /** The page side: trusts the bundled certificate of the local server, as the WebView does. */
    private class Page(host: String, sslProvider: SSLProvider) : WebSocketClient(URI(host)) {
        /**
         * The socket factory is set in init so that TLS is in place before connectBlocking, and
         * the client accepts the server's certificate through the provider's trust managers.
         */
        init {
            val tls = SSLContext.getInstance("TLS")
            // The !! fails the test at once if the provider has no trust manager factory.
            tls.init(null, sslProvider.getTrustManagerFactory()!!.trustManagers, null)
            setSocketFactory(tls.socketFactory)
        }

        /**
         * Binary messages from the server queue here, so the test can wait for one with a timeout.
         */
        val received = LinkedBlockingQueue<ByteArray>()
        override fun onOpen(handshakedata: ServerHandshake?) = Unit
        override fun onMessage(message: String?) = Unit
        /**
         * Copies only the bytes between the buffer's position and its limit into a fresh array.
         */
        override fun onMessage(bytes: ByteBuffer) {
            received.add(ByteArray(bytes.remaining()).also { bytes.get(it) })
        }
        override fun onClose(code: Int, reason: String?, remote: Boolean) = Unit
        override fun onError(ex: Exception?) = Unit
    }

    @Test
    fun segmentFramesFromThePageFillThePlayersBufferAndFramesGoBack() = runBlocking {
        val env = Env(RuntimeEnvironment.getApplication())
        // Records the isNormal flag of each player-stream close, in order.
        val closes = mutableListOf<Boolean>()
        val closeListener = OnPlayerStreamCloseListener { _, isNormal -> closes += isNormal }
        val factory = SegmentBufferFactory(closeListener, DummyTimeMilestoneMeasurer.INSTANCE)
        val controller = RequestsControllerImpl(RemoteConfig(OkHttpProvider(env))) { }
        val segmentId = SegmentId("0a0b0c0d")
        // The buffer is created under the id's string value and registered with the request under
        // the same value, so frames carrying that id find it.
        val playerBuffer = factory.create(segmentId.value)
        val request = RequestInternal(TeleportRequest(Uri.parse("https://cdn.example/s.ts"), TeleportRequest.HttpMethod.Get, emptyMap()))
        controller.put(SegmentRequestHolder(request, segmentId.value, playerBuffer))
        // Frames with a held id go to the controller's buffer; segments that no request holds end
        // up in PendingBuffers, which is built from the same factory.
        val collector = SegmentFramesCollector(controller, PendingBuffers(factory))

        val sslProvider = SSLProvider(env)
        val server = DefaultWebSocketServer(BinaryDataFactory(), sslProvider)
        // Binding port 0 and closing the socket yields a port number that is currently free for
        // the server to bind.
        val port = ServerSocket(0).use { it.localPort }
        // The 10 s bound makes a server that never starts fail the test instead of hanging it.
        withTimeout(10_000) { server.start(port) }
        // Runs in its own IO coroutine because the for loop suspends on the channel for each
        // frame; it is cancelled in finally.
        val collecting = launch(Dispatchers.IO) { for (data in server.getReceiving()) collector.collect(data) }
        // The host is wss on loopback with the chosen port, so the page connects over TLS.
        assertEquals("wss://127.0.0.1:$port", server.getHost())
        val page = Page(server.getHost()!!, sslProvider)
        try {
            // connectBlocking returns false if the handshake does not finish within 10 s.
            assertTrue(page.connectBlocking(10, TimeUnit.SECONDS))

            // A segment larger than one frame goes over the socket in frames and reaches the player whole.
            val segment = Random(7).nextBytes(FramesSplitter.FRAME_DATA_SIZE + 1000)
            // Each frame goes to the server as one binary WebSocket message.
            FramesSplitter().split(segmentId, Buffer().write(segment)) { page.send(it.byteArray) }
            val read = withTimeout(10_000) {
                // Reading to the end blocks until the whole segment is in the buffer, so it runs
                // on IO under a 10 s timeout.
                withContext(Dispatchers.IO) { playerBuffer.inputStream().use { it.readBytes() } }
            }
            // Byte-for-byte equality shows the frames were put back together in order with nothing
            // lost or added.
            assertArrayEquals(segment, read)
            // Exactly one close, flagged normal, shows the player read the segment to its end.
            assertEquals(listOf(true), closes)

            // And the server sends frames back to the page.
            server.send(BinaryData.Companion.INSTANCE.create(byteArrayOf(1, 2, 3)))
            // poll returns null after 10 s with nothing received, which makes assertArrayEquals
            // fail.
            assertArrayEquals(byteArrayOf(1, 2, 3), page.received.poll(10, TimeUnit.SECONDS))
        } finally {
            // Closes the client first, then stops collecting, then stops the server.
            page.closeBlocking()
            collecting.cancel()
            server.stop()
        }
    }

    @Test
    fun aSegmentWhoseReadWasAbortedLeavesNoDataToTheNextSegmentWithItsId() = runBlocking {
        val env = Env(RuntimeEnvironment.getApplication())
        // A no-op close listener, because this test checks data, not closes.
        val factory = SegmentBufferFactory({ _, _ -> }, DummyTimeMilestoneMeasurer.INSTANCE)
        val controller = RequestsControllerImpl(RemoteConfig(OkHttpProvider(env))) { }
        val pendingBuffers = PendingBuffers(factory)
        val collector = SegmentFramesCollector(controller, pendingBuffers)
        val segmentId = SegmentId("0a0b0c0d")
        val request = RequestInternal(TeleportRequest(Uri.parse("https://cdn.example/s.ts"), TeleportRequest.HttpMethod.Get, emptyMap()))
        // Sends frames straight to the collector, with no socket in between.
        suspend fun push(segment: ByteArray) =
            FramesSplitter().split(segmentId, Buffer().write(segment)) { collector.collect(BinaryData.Companion.INSTANCE.create(it.byteArray)) }

        // The player closed its stream, so handing the segment over is aborted.
        val closedBuffer = factory.create(segmentId.value).also { it.close() }
        controller.put(SegmentRequestHolder(request, segmentId.value, closedBuffer))
        // The seeded 20,000 bytes fill the aborted load, so any leftover would show up in the next
        // segment's bytes.
        push(Random(1).nextBytes(20_000))
        // Clearing the controller drops the request, so later frames with this id have no holder
        // and go to PendingBuffers.
        controller.clear()

        // The same segment, sent again, is kept whole and alone for the next request.
        val segment = Random(2).nextBytes(3_000)
        push(segment)
        // Must equal exactly the 3,000 new bytes, so no bytes from the aborted 20,000 may come
        // before or after them; the !! fails the test if nothing is pending for the id.
        assertArrayEquals(segment, pendingBuffers.takeSegmentBuffer(segmentId.value)!!.getSource().readByteArray())
    }
}

/*
 * Checks which HTTP client fetches a stream's segments when the player is prepared with a Teleport
 * configuration and P2P is enabled. A NanoHTTPD origin on a loopback port serves a one-segment VOD
 * playlist and logs each request with its User-Agent. The test plays until the position moves past
 * zero, then looks for the segment request in that log.
 */
package ru.welsavia.channelone.tv1player.player

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.obsavel.android.tv.tools.HostCodecs
import ru.welsavia.channelone.tv1player.api.entries.TeleportConfigEntry
import ru.welsavia.channelone.tv1player.p2p.mapper.ValvoroTeleportConfigurationMapper
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.player.model.Teleport
import ru.welsavia.channelone.tv1player.player.model.VideoType
import ru.welsavia.channelone.tv1player.util.Loggi

@RunWith(RobolectricTestRunner::class)
class VideoPlayerImplTest {

    /** Each request's path and the client (User-Agent) that sent it. */
    private val requested = CopyOnWriteArrayList<String>()
    private val segment = File("stubs/server/data/stream/placeholder-180.ts").readBytes()
    /**
     * Port 0 lets NanoHTTPD pick a free port, which is read back as listeningPort once the server
     * starts. The playlist's relative seg0.ts resolves against /live.m3u8 to /seg0.ts.
     */
    private val origin = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            requested += "${session.uri} ${session.headers["user-agent"]}"
            return when (session.uri) {
                "/live.m3u8" -> newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl",
                    "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nseg0.ts\n#EXT-X-ENDLIST\n")
                "/seg0.ts" -> newFixedLengthResponse(Response.Status.OK, "video/mp2t", segment.inputStream(), segment.size.toLong())
                else -> newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
            }
        }
    }
    private val player = VideoPlayerImpl(ApplicationProvider.getApplicationContext(), Loggi)

    @After
    fun tearDown() {
        player.release()
        origin.stop()
    }

    @Test
    fun aStreamWithATeleportKeyLoadsItsSegmentsThroughTeleportApi() {
        HostCodecs.register()
        // Starts with NanoHTTPD's default read timeout, not as a daemon. The origin must be
        // running before its port is read below.
        origin.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)
        val stream = Teleport("http://127.0.0.1:${origin.listeningPort}/live.m3u8")
        // The Teleport config entry carries only a key, and it is mapped to the player's
        // configuration at prepare.
        player.prepare(SourceInfo(VideoType.HLS, stream, 0, 0, 0, null), ValvoroTeleportConfigurationMapper.map(TeleportConfigEntry(null, "key", null, null)))
        player.enableP2p()
        player.exoPlayer.play()

        val deadline = System.currentTimeMillis() + 30_000
        // Polls for a position past zero for up to 30 s, advancing the main looper by 100 ms and
        // sleeping 20 ms on each turn.
        while (System.currentTimeMillis() < deadline && player.currentPosition == 0L) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("plays; requested: $requested", player.currentPosition > 0)
        // TeleportApi loads what its peer engine doesn't serve (here: all, as the host's WebView runs no script) with
        // its own HTTP client, OkHttp; media3's plain HTTP source is the JDK's.
        assertTrue("the segment came through TeleportApi: $requested", requested.any { it.startsWith("/seg0.ts okhttp/") })
    }
}

/*
 * Builds the live player fragment the way the app's live screen does and checks that it plays a
 * configured HLS stream. A minimal HTTP server on a loopback socket serves the stream. serve()
 * answers fixed routes and logs each path in `requested`, which the assertions print so a failure
 * shows how far loading got. The second test detaches and reattaches the fragment to check that
 * the recreated view plays again and that cast discovery runs for it.
 */
package ru.welsavia.channelone.tv1player.player

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.obsavel.android.tv.tools.HostCodecs
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.player.model.OrbitInfo
import ru.welsavia.channelone.tv1player.ui.VideoPlayer

@RunWith(RobolectricTestRunner::class)
class ValvoroTVPlayerFragmentTest {

    /**
     * Hosts the fragment in a FrameLayout whose id is CONTAINER_ID. The AppCompat theme is set
     * before super.onCreate, because AppCompat widgets need one.
     */
    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
        }
    }

    /**
     * Binds an ephemeral loopback port with a backlog of 50 at construction, so base is known
     * before any route is served. tearDown closes the socket.
     */
    private val server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    private val base = "http://127.0.0.1:${server.localPort}"
    /**
     * Handler threads append while the test thread reads, which is why this is a copy-on-write
     * list.
     */
    private val requested = CopyOnWriteArrayList<String>()

    @After
    fun tearDown() {
        server.close()
    }

    /** A loopback HTTP server answering each path of [routes], 404 otherwise. */
    private fun serve(routes: Map<String, ByteArray>) {
        // The accept loop runs on a daemon thread. When tearDown closes the socket, accept throws
        // and runCatching ends the loop quietly.
        Thread {
            runCatching {
                while (true) {
                    val socket = server.accept()
                    // One daemon thread handles each connection, so a slow client doesn't block
                    // the next accept.
                    Thread {
                        socket.use {
                            val reader = it.getInputStream().bufferedReader()
                            // The path is the request line's second token without its query, so
                            // "GET /live.m3u8?t=1 HTTP/1.1" gives "/live.m3u8". A missing line
                            // gives an empty path, which is answered with 404.
                            val path = reader.readLine().orEmpty().split(" ").getOrNull(1).orEmpty().substringBefore('?')
                            // Skips the headers up to the blank line. A closed stream reads as
                            // empty and also stops the loop.
                            while (reader.readLine().orEmpty().isNotEmpty()) Unit
                            requested += path
                            val body = routes[path]
                            val head = if (body != null) "HTTP/1.1 200 OK" else "HTTP/1.1 404 Not Found"
                            val bytes = body ?: ByteArray(0)
                            it.getOutputStream().run {
                                // Content-Length and Connection: close tell the client where the
                                // body ends and that the socket won't be reused.
                                write("$head\r\nContent-Length: ${bytes.size}\r\nConnection: close\r\n\r\n".toByteArray())
                                write(bytes)
                                flush()
                            }
                        }
                    }.apply { isDaemon = true }.start()
                }
            }
        }.apply { isDaemon = true }.start()
    }

    @Test
    fun liveFragmentPlaysTheConfiguredStream() {
        HostCodecs.register()
        // A one-segment playlist without an end tag, so it is treated as live.
        val playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n" +
            "#EXTINF:4.0,\n$base/seg0.ts\n"
        serve(
            mapOf(
                "/config" to """{"result":{"sdk_config":{"streams_api_url":"$base/streams","epg_api_url":"$base/epg","player_title":"Live"}}}""".toByteArray(),
                "/streams" to """{"hls":["$base/live.m3u8"]}""".toByteArray(),
                "/live.m3u8" to playlist.toByteArray(),
                // The stand-in server's placeholder segment: one colour, silence.
                "/seg0.ts" to File("stubs/server/data/stream/placeholder-180.ts").readBytes(),
            )
        )
        ValvoroSDK.init(ApplicationProvider.getApplicationContext<Application>())
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

        // The listener callbacks below fill these, and the assertions read them on the test
        // thread.
        var api: ValvoroTvPlayerApi? = null
        var error: VideoPlayer.ErrorCode? = null
        // Built as the app's live playback screen builds it.
        val fragment = PlayerLiveFragmentBuilder().apply {
            buildWithRemoteConfig("$base/config")
            setIsTvPlayer(true)
        }.result
        fragment.setValvoroTVPlayerListener(object : ValvoroTVPlayerListener {
            override fun onInitValvoroTVPlayer(a: ValvoroTvPlayerApi?) { api = a }
            override fun onAdvertValvoroTVPlayer(isFirstPlay: Boolean) = Unit
            override fun onPausedAdvertValvoroTVPlayer() = Unit
            override fun onErrorValvoroTVPlayer(e: String?, errorCode: VideoPlayer.ErrorCode?) { error = errorCode }
            override fun onPlayClick() = Unit
            override fun onQualityClick() = Unit
            override fun onPauseClick() = Unit
            override fun onStopClick() = Unit
            override fun onMute(isMute: Boolean) = Unit
            override fun onTimelineChanged(time: Long) = Unit
            override fun onOrbitChanged(orbitInfo: OrbitInfo) = Unit
            override fun onSubtitlesButtonClick() = Unit
            override fun onVideoResolutionChanged(width: Int, height: Int) = Unit
        })
        activity.supportFragmentManager.beginTransaction().replace(CONTAINER_ID, fragment).commitNow()

        fun idleUntil(done: () -> Boolean): Boolean {
            val deadline = System.currentTimeMillis() + 30_000
            while (System.currentTimeMillis() < deadline && !done()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            return done()
        }

        // A positive position shows that playback has started, and the next check requires it to
        // move on.
        assertTrue("playing; requested: $requested, error: $error", idleUntil { (api?.getCurrentPlaybackPosition() ?: 0) > 0 })
        val position = api!!.getCurrentPlaybackPosition()
        assertTrue("position moves from $position", idleUntil { api!!.getCurrentPlaybackPosition() > position })
        assertTrue("stream requested: $requested", "/live.m3u8" in requested && "/seg0.ts" in requested)
        // Fails if any dialog is still showing, which covers an error dialog that the listener
        // didn't report.
        assertFalse("no error dialog (listener error: $error)", ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun aViewMadeAgainPlaysTheStreamAndLooksForCastDevicesAgain() {
        HostCodecs.register()
        serve(
            mapOf(
                "/config" to """{"result":{"sdk_config":{"streams_api_url":"$base/streams","player_title":"Live"}}}""".toByteArray(),
                "/streams" to """{"hls":["$base/live.m3u8"]}""".toByteArray(),
                "/live.m3u8" to "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\n$base/seg0.ts\n".toByteArray(),
                "/seg0.ts" to File("stubs/server/data/stream/placeholder-180.ts").readBytes(),
            )
        )
        ValvoroSDK.init(ApplicationProvider.getApplicationContext<Application>())
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fragment = PlayerLiveFragmentBuilder().apply {
            buildWithRemoteConfig("$base/config")
            setIsTvPlayer(true)
        }.result
        val fragments = activity.supportFragmentManager
        fragments.beginTransaction().replace(CONTAINER_ID, fragment).commitNow()
        // Reads the exoplayer of the current view on every check, so after reattaching it looks at
        // the new view's player.
        fun playing() = idleFor30sUntil { fragment.simpleExoPlayerView?.player?.isPlaying == true }
        assertTrue("playing; requested: $requested", playing())
        // The view goes and comes back while the fragment lives on, as on return from the back stack.
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()
        assertTrue("the new view plays", playing())
        // Not cancelled means the job read after reattaching is a live one, and `!!` fails the
        // test if no job was set.
        assertFalse("cast discovery runs for the new view", fragment.cafScannerJob!!.isCancelled)
    }

    /**
     * Polls the same way as the local helper in the first test: 100 ms of looper time and a 20 ms
     * sleep per turn, for at most 30 s.
     */
    private fun idleFor30sUntil(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return done()
    }

    private companion object {
        /**
         * The id given to HostActivity's FrameLayout and used as the target of every replace in
         * these tests.
         */
        const val CONTAINER_ID = 0x7f0a7001
    }
}

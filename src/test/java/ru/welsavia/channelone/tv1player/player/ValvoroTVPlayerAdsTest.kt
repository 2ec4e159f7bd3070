/*
 * Plays the live fragment built from a remote config that enables preroll, midroll and pauseroll
 * slots, each a VAST on the test server, and checks when ads run and when the main stream runs.
 * Ads and the stream share one placeholder segment. Tracking and statistics URLs are answered only
 * so the tests can read the order of requests. Each test calls open(), which also stores the
 * activity and fragment that tearDown releases, then polls the request log or the player's state.
 */
package ru.welsavia.channelone.tv1player.player

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import androidx.appcompat.app.AppCompatActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.obsavel.android.config.SharedAppConfigDefaults
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.tools.HostCodecs
import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.ui.VideoPlayer

@RunWith(RobolectricTestRunner::class)
class ValvoroTVPlayerAdsTest {

    private val base = System.getProperty(SharedAppConfigDefaults.SERVER_PROPERTY)
    private val now = System.currentTimeMillis() / 1000
    private val slots = listOf("preroll", "midroll", "pauseroll")
    /**
     * A copy is taken on each read, so a message or a search sees a fixed list while server
     * threads keep appending.
     */
    private val requests get() = TestServer.requests.toList()
    private lateinit var activity: AppCompatActivity
    private lateinit var fragment: ValvoroTVPlayerFragment

    @After
    fun tearDown() = fragment.release()

    /** A slot's VAST: one linear creative, a one-segment HLS of the placeholder, pinging /track/<slot>/<event>. */
    private fun vast(slot: String) = """<VAST version="3.0"><Ad id="$slot"><InLine><AdSystem>test</AdSystem><AdTitle>ad</AdTitle>
        <Impression><![CDATA[$base/track/$slot/impression]]></Impression><Creatives><Creative id="$slot"><Linear><Duration>00:00:04</Duration>
        <TrackingEvents><Tracking event="start"><![CDATA[$base/track/$slot/start]]></Tracking><Tracking event="complete"><![CDATA[$base/track/$slot/complete]]></Tracking></TrackingEvents>
        <MediaFiles><MediaFile delivery="streaming" type="application/vnd.apple.mpegurl" width="320" height="180" bitrate="200"><![CDATA[$base/ad.m3u8]]></MediaFile></MediaFiles>
        </Linear></Creative></Creatives></InLine></Ad></VAST>"""

    /**
     * The live player screen, built as the app's live screen builds it, on an SDK config that names a VAST of each
     * slot, the ad breaks' schedule ([adverts]) and statistics, with an EPG whose programme allows adverts or not.
     */
    private fun open(advertsAllowed: Boolean = true, adverts: String = "", config: String = "", routes: Map<String, String> = emptyMap()): ModernValvoroTVPlayer {
        HostCodecs.register()
        // The config turns on ad injections from /schedule and allows midrolls at any time through
        // a disallowed interval of 0. It also waits one second of pause before a pauseroll. The
        // EPG's single programme runs ten minutes either side of now, with advertisement_allowed
        // set by the caller.
        TestServer.answer(
            mapOf(
                "/config" to """{"result":{"sdk_config":{"streams_api_url":"$base/streams","epg_api_url":"$base/epg","master_epg_id":1,$config
                    "enable_ad_injections":true,"ad_injections_url":"$base/schedule","midrolls_disallowed_interval_sec":0,
                    "pauseroll_delay_sec":1,"ads_priority":"main","ads_config_object":{"ad_positions":[${slots.joinToString { slot ->
                        """{"type":"ad_position","position":"$slot","ads":[{"ads_engine":"vast_creative","ads_server_url":"$base/vast/$slot"}]}"""
                    }}]},"tracking":{"events":{"first_play_or_ad":["$base/stat/first_play_or_ad"],"client_ad_block_end":["$base/stat/ad_block_end"]}}}}}""",
                "/streams" to """{"hls":["$base/stream.m3u8"]}""",
                "/epg" to """{"id":1,"programmes":[{"id":1,"title":"Live","begin_ts":${now - 600},"end_ts":${now + 600},"advertisement_allowed":$advertsAllowed}]}""",
                "/schedule" to """{"adverts":[$adverts],"last_timestamp":$now}""",
                // long enough to play through each test (its time is the clock's: no program date time)
                "/stream.m3u8" to "#EXTM3U\n#EXT-X-TARGETDURATION:4\n" + "#EXT-X-DISCONTINUITY\n#EXTINF:4.0,\nseg.ts\n".repeat(100) + "#EXT-X-ENDLIST\n",
                "/ad.m3u8" to "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:4.0,\nseg.ts\n#EXT-X-ENDLIST\n",
            ) + slots.associate { "/vast/$it" to vast(it) } + routes,
            mapOf("/seg.ts" to File("stubs/server/data/stream/placeholder-180.ts").readBytes()),
        )
        // The SDK is initialised before the fragment is built from the config URL.
        ValvoroSDK.init(ApplicationProvider.getApplicationContext<Application>())
        // Reuses the host activity of the fragment test, which sets an AppCompat theme.
        activity = Robolectric.buildActivity(ValvoroTVPlayerFragmentTest.HostActivity::class.java).setup().get()
        fragment = PlayerLiveFragmentBuilder().apply {
            buildWithRemoteConfig("$base/config")
            setIsTvPlayer(true)
        }.result
        // Replaces the activity's content root directly rather than the host's own container.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        // The view model's player appears asynchronously, so this wait comes before the non-null
        // assertion below.
        assertTrue("player built", idleUntil { fragment.viewModel.valvoroTVPlayer != null })
        return fragment.viewModel.valvoroTVPlayer!!
    }

    private fun idleUntil(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 40_000
        while (System.currentTimeMillis() < deadline && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return done()
    }

    /**
     * True only for the main stream in the STARTED state with a position past zero, which excludes
     * time spent in an ad or before the first frame.
     */
    private fun ModernValvoroTVPlayer.playsStream() =
        videoPlayer.contentType == VideoPlayer.ContentType.MAIN(VideoPlayer.State.STARTED) && videoPlayer.currentPosition > 0

    @Test
    fun aPrerollPlaysBeforeTheStreamAndIsCountedAsItsFirstPlay() {
        val player = open()

        assertTrue("preroll ends: $requests", idleUntil { "/stat/ad_block_end" in requests })
        assertTrue("the stream plays: $requests", idleUntil { player.playsStream() })
        val order = listOf("/vast/preroll", "/stat/first_play_or_ad", "/track/preroll/complete", "/stream.m3u8")
        // Every entry must be found and must come strictly before the next. Indices 3, 7, 9, 12
        // pass, while a missing entry's -1 or a pair out of order fails.
        assertTrue("in order $order: $requests", order.map { requests.indexOf(it) }.zipWithNext().all { (a, b) -> a in 0 until b })
    }

    @Test
    fun noPrerollWhereTheProgrammeAllowsNoAdverts() {
        val player = open(advertsAllowed = false)

        assertTrue("the stream plays: $requests", idleUntil { player.playsStream() })
        assertFalse("no preroll: $requests", requests.any { it.startsWith("/vast/") })
    }

    @Test
    fun anAdInjectionStartsAMidrollAtItsTimeAndTheStreamComesBack() {
        // Twenty-five seconds leave room for the preroll to finish and the stream to start before
        // the break.
        val begin = now + 25
        val player = open(adverts = """{"begin":$begin,"end":${begin + 60},"duration":60}""")

        assertTrue("the stream plays after the preroll: $requests", idleUntil { "/stat/ad_block_end" in requests && player.playsStream() })
        assertTrue("midroll at its time: $requests", idleUntil { "/track/midroll/start" in requests })
        // Allows one second of slack below the scheduled start, because begin is in whole seconds.
        assertTrue("not before its time", System.currentTimeMillis() >= (begin - 1) * 1000)
        assertTrue("midroll ends: $requests", idleUntil { "/track/midroll/complete" in requests })
        assertTrue("the stream comes back", idleUntil { player.playsStream() })
    }

    @Test
    fun playAfterAPauseShowsAPauseroll() {
        val player = open()
        assertTrue("the stream plays after the preroll: $requests", idleUntil { "/stat/ad_block_end" in requests && player.playsStream() })
        activity.requireViewById<View>(R.id.pause_button).performClick()
        // longer than the config's pause-roll delay
        Thread.sleep(1500)
        // Play after the pause is what asks for the pauseroll, and the request log then shows its
        // complete ping.
        activity.requireViewById<View>(R.id.play_button).performClick()

        assertTrue("pauseroll: $requests", idleUntil { "/track/pauseroll/complete" in requests })
        assertTrue("the stream plays on", idleUntil { player.playsStream() })
    }

    @Test
    fun theBufferingCheckerWaitsOnAPausedStreamWithoutHoldingTheMainThread() {
        // Adverts are off, so no preroll stands between opening and the pause.
        val player = open(advertsAllowed = false)
        assertTrue("the stream plays: $requests", idleUntil { player.playsStream() })
        activity.requireViewById<View>(R.id.pause_button).performClick()
        assertTrue("paused", idleUntil { player.videoPlayer.currentState == VideoPlayer.State.PAUSED })

        // a checker that spins holds the main thread until an error cancels it from here
        val viewModel = fragment.viewModel
        // The watchdog waits five seconds for the latch, which opens only once the main thread
        // comes back from idling. If it doesn't open, the watchdog records the hold and reports a
        // TIMEOUT error through the view model's error handler so the test can finish.
        val idle = CountDownLatch(1)
        val held = AtomicBoolean()
        Thread { if (!idle.await(5, TimeUnit.SECONDS)) { held.set(true); viewModel.externalListeners.errorHandler?.handleError(ErrorId.TIMEOUT, null) } }.start()
        viewModel.setupBufferingTimeoutChecker(30_000)
        // Gives three seconds of looper time with a 30-second checker armed. A checker that yields
        // returns well before the watchdog's five seconds run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        idle.countDown()
        assertFalse("the main thread was held by the checker", held.get())
    }

    @Test
    fun aRestrictionThatBeginsUnderThePrerollHoldsAfterIt() {
        // The restriction covers ten minutes either side of now with broadcasting disallowed, so
        // it is already running while the preroll plays.
        open(config = """"restrictions_api_url":"$base/restrictions",""", routes = mapOf(
            "/restrictions" to """{"current_ts":$now,"restrictions":[{"begin_ts":${now - 600},"end_ts":${now + 600},"broadcasting_allowed":false}]}""",
        ))

        assertTrue("the blackout shows: $requests", idleUntil { activity.findViewById<View>(R.id.blackout_default_message)?.isVisible == true })
        assertTrue("preroll ends: $requests", idleUntil { "/stat/ad_block_end" in requests })
        // Waits three more seconds of wall time after the preroll's end. The stream would be
        // requested in this time if the blackout had lapsed.
        val later = System.currentTimeMillis() + 3000
        idleUntil { System.currentTimeMillis() > later }
        assertFalse("the stream is not loaded under the blackout: $requests", "/stream.m3u8" in requests)
    }
}

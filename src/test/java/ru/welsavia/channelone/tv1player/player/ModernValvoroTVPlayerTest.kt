/*
 * Drives the valvoro_tv playback activity end to end against the shared test server. Each test
 * answers the config, streams and playlist routes, launches the activity with the config URL, and
 * advances the main looper until the screen or the player reaches the expected state. The config
 * string a test passes is spliced into the sdk_config object, and its extra routes join the
 * defaults. Times are epoch seconds, so they line up with the `_ts` fields of the EPG and
 * restriction answers.
 */
package ru.welsavia.channelone.tv1player.player

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import androidx.core.view.isVisible
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.obsavel.android.config.SharedAppConfigDefaults
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.tools.HostCodecs
import ru.obsavel.android.tv.ui.activity.valvoroPlayer.ValvoroPlaybackActivity
import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.ui.VideoPlayer

/** The live player on a valvoro_tv channel's screen, as its view model drives it: geo-block, restrictions, DVR. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television")
class ModernValvoroTVPlayerTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = System.getProperty(SharedAppConfigDefaults.SERVER_PROPERTY)
    /**
     * Epoch seconds, the unit of the `_ts` fields and of the playlists' program date times.
     */
    private val now = System.currentTimeMillis() / 1000

    /**
     * Advances the main looper 100 ms at a time and sleeps 20 ms so that network threads make
     * progress, for at most 30 s of wall time. The final call to done() lets a success right at
     * the deadline still count.
     */
    private fun idleUntil(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return done()
    }

    /** A live playlist of [count] placeholder segments (one colour, silence), the first at [startSec]. */
    private fun playlist(startSec: Long, count: Int) = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n" +
        (0 until count).joinToString("") { "#EXT-X-DISCONTINUITY\n#EXT-X-PROGRAM-DATE-TIME:${Instant.ofEpochSecond(startSec + it * 4)}\n#EXTINF:4.0,\n$server/seg.ts\n" }

    /** The channel's screen on an SDK config with [config]'s entries, its live stream in the viewer's country. */
    private fun start(config: String, routes: Map<String, String> = emptyMap()): ValvoroPlaybackActivity {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        HostCodecs.register()
        // Text routes come first and binary ones second. Because the maps are joined with +, a
        // test's routes replace any default of the same path.
        TestServer.answer(
            mapOf(
                "/config" to """{"result":{"sdk_config":{"streams_api_url":"$server/streams","player_title":"Live",$config}}}""",
                "/streams" to """{"country":"RU","hls":["$server/live.m3u8"]}""",
                "/live.m3u8" to playlist(now - 12, 3),
            ) + routes,
            mapOf("/seg.ts" to File("stubs/server/data/stream/placeholder-180.ts").readBytes()),
        )
        val intent = Intent(app, ValvoroPlaybackActivity::class.java).putExtra(ValvoroPlaybackActivity.EXTRA_CONFIG_URL, "$server/config")
        return Robolectric.buildActivity(ValvoroPlaybackActivity::class.java, intent).setup().get()
    }

    @Test
    fun aChannelForbiddenInTheViewersCountryShowsTheGeoBlockInsteadOfPlaying() {
        // The streams answer puts the viewer in RU, the one forbidden country here.
        val activity = start(""""forbidden_countries":["RU"]""")
        val message = app.getString(R.string.geo_block_message)
        val isShown = idleUntil { ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, message, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
        assertTrue("geo-block shown; requests: ${TestServer.requests}", isShown)
        // The geo-block must be decided before the playlist is ever fetched.
        assertFalse("the stream is not loaded", "/live.m3u8" in TestServer.requests)
    }

    @Test
    fun aProgrammeWithBroadcastingNotAllowedShowsTheReplacement() {
        // The one restriction spans an hour either side of now with broadcasting disallowed, so it
        // covers the moment the stream starts.
        val activity = start(
            """"restrictions_api_url":"$server/restrictions"""",
            mapOf("/restrictions" to """{"current_ts":$now,"restrictions":[{"begin_ts":${now - 3600},"end_ts":${now + 3600},"broadcasting_allowed":false}]}"""),
        )
        val isShown = idleUntil { activity.findViewById<View>(R.id.blackout_default_message)?.isVisible == true }
        assertTrue("the blackout shows; requests: ${TestServer.requests}", isShown)
    }

    @Test
    fun watchFromTheBeginningPlaysTheRunningProgrammeFromItsStartBehindTheLiveEdge() {
        // The programme started a minute ago. The DVR playlist of 18 segments from begin - 8 spans
        // begin - 8 to begin + 64, which is now + 4, so it covers both the programme's start and
        // the live edge.
        val begin = now - 60
        val iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ").withZone(ZoneOffset.UTC)
        val activity = start(
            """"epg_api_url":"$server/epg","streams_api_dvr_url":"$server/dvr"""",
            mapOf(
                "/epg" to """{"id":1,"programmes":[{"id":7,"title":"Running","begin_ts":$begin,"end_ts":${now + 3600},""" +
                    """"start_dt_iso8601":"${iso.format(Instant.ofEpochSecond(begin))}","is_dvr_enabled":true}]}""",
                "/dvr" to """{"country":"RU","hls":["$server/dvr.m3u8"]}""",
                "/dvr.m3u8" to playlist(begin - 8, 18),
            ),
        )
        val button = { activity.findViewById<View>(R.id.watch_from_beginning_button) }
        val isPlaying = idleUntil { button()?.isVisible == true && activity.valvoroPlayer?.getState() == VideoPlayer.State.STARTED }
        assertTrue("live, the running programme may be watched from its start; requests: ${TestServer.requests}", isPlaying)
        button()!!.performClick()
        val player = activity.valvoroPlayer!!
        // Accepts a position within the first 4-second segment after the programme's begin.
        val isFromStart = idleUntil { player.getContentType() is VideoPlayer.ContentType.DVR && player.getCurrentTime()!!.time / 1000 in begin..begin + 4 }
        assertTrue("DVR from the programme's start; at ${player.getCurrentTime()}, requests: ${TestServer.requests}", isFromStart)
    }

    @Test
    fun centerOnTheSeekBarBeforeMovingItKeepsTheLiveStream() {
        val begin = now - 60
        val iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ").withZone(ZoneOffset.UTC)
        val activity = start(
            """"epg_api_url":"$server/epg","streams_api_dvr_url":"$server/dvr"""",
            mapOf(
                "/epg" to """{"id":1,"programmes":[{"id":7,"title":"Running","begin_ts":$begin,"end_ts":${now + 3600},""" +
                    """"start_dt_iso8601":"${iso.format(Instant.ofEpochSecond(begin))}","stop_dt_iso8601":"${iso.format(Instant.ofEpochSecond(now + 3600))}","is_dvr_enabled":true}]}""",
                "/dvr" to """{"country":"RU","hls":["$server/dvr.m3u8"]}""",
                "/dvr.m3u8" to playlist(begin - 8, 18),
            ),
        )
        val bar = { activity.findViewById<SeekBar>(R.id.seekbar) }
        val player = { activity.valvoroPlayer }
        // A progress above zero shows that the bar already places the live position inside the
        // running programme.
        assertTrue("live, the bar shows the running programme; requests: ${TestServer.requests}",
            idleUntil { bar()?.isEnabled == true && bar()!!.progress > 0 && player()?.getState() == VideoPlayer.State.STARTED })
        val seekBar = bar()!!
        seekBar.requestFocus()
        // A centre press and release with no movement in between must not switch to the DVR
        // stream.
        seekBar.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        seekBar.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        // Three seconds of wall time with the looper kept running, long enough for a switch to
        // take effect if the press had caused one.
        val later = System.currentTimeMillis() + 3000
        idleUntil { System.currentTimeMillis() > later }
        assertTrue("still live: ${player()?.getContentType()}", player()?.getContentType() is VideoPlayer.ContentType.MAIN)
    }
}

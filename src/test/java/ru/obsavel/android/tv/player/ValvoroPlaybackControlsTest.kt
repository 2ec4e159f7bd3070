/*
 * Tests the playback screen's controls on a TV-sized configuration: the quality button, the
 * overlay's focus timeout, and the feedback form. start() opens the screen from an intent carrying
 * the config URL and waits until it plays. Extra JSON can be spliced into sdk_config, and extra
 * server routes can be added. @Before turns off touch mode and pauses the Choreographer, so frames
 * only come as idle() advances the looper clock. press() sends a key's down and up events to a
 * view, then lets one second of that clock pass.
 */
package ru.obsavel.android.tv.player

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.WindowManagerGlobal
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import ru.obsavel.android.config.SharedAppConfigDefaults
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.tools.HostCodecs
import ru.obsavel.android.tv.ui.activity.valvoroPlayer.ValvoroPlaybackActivity
import ru.obsavel.android.tv.ui.fragment.guideStep.PlayerSettingsStepFragment
import ru.welsavia.channelone.tv1player.ui.VideoPlayer

/** The controls of a valvoro_tv channel's screen: the quality settings, the overlay's keys, the feedback form. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television")
class ValvoroPlaybackControlsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = System.getProperty(SharedAppConfigDefaults.SERVER_PROPERTY)

    /** As the start command: a TV is not in touch mode, and frames come as the clock passes (the screen animates). */
    @Before
    fun tv() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        ShadowChoreographer.setPaused(true)
    }

    /**
     * Advances the looper in 20 ms steps, so delayed tasks run in the order they fall due; integer
     * division makes idle(1000) take 50 steps, while idle(30) covers only 20 ms and idle(10)
     * covers none.
     */
    private fun idle(millis: Long) = repeat((millis / 20).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /**
     * Same polling as in the other test, but it moves the clock with idle(100), which is five 20
     * ms steps.
     */
    private fun idleUntil(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline && !done()) {
            idle(100)
            Thread.sleep(20)
        }
        return done()
    }

    /** A key pressed and let go, then a second of the app's clock. */
    private fun press(window: View, key: Int) {
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
        idle(1000)
    }

    /** The channel's screen, playing, on an SDK config with [config]'s entries. */
    private fun start(config: String = "", routes: Map<String, String> = emptyMap()): ValvoroPlaybackActivity {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        HostCodecs.register()
        // config is inserted right after "player_title":"Live" inside sdk_config, so a non-empty
        // value must start with a comma; with +, routes replace any default entry on the same
        // path.
        TestServer.answer(
            mapOf(
                "/config" to """{"result":{"sdk_config":{"streams_api_url":"$server/streams","player_title":"Live"$config}}}""",
                "/streams" to """{"country":"RU","hls":["$server/live.m3u8"]}""",
                "/live.m3u8" to "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:4.0,\n$server/live0.ts\n",
            ) + routes,
            mapOf("/live0.ts" to File("stubs/server/data/stream/placeholder-180.ts").readBytes()),
        )
        val intent = Intent(app, ValvoroPlaybackActivity::class.java).putExtra(ValvoroPlaybackActivity.EXTRA_CONFIG_URL, "$server/config")
        val activity = Robolectric.buildActivity(ValvoroPlaybackActivity::class.java, intent).setup().get()
        // Returns only once the player is STARTED and its position is above zero, so each test
        // begins with playback under way.
        assertTrue("playing; requests: ${TestServer.requests}", idleUntil { activity.valvoroPlayer?.getState() == VideoPlayer.State.STARTED && activity.valvoroPlayer!!.getCurrentPlaybackPosition() > 0 })
        return activity
    }

    @Test
    fun theQualityButtonOpensTheSettingsWithTheStreamsQualities() {
        val activity = start()
        activity.findViewById<View>(R.id.qualityButton)!!.performClick()
        // The failure message includes the activity's quality state to show what the settings
        // would have listed.
        val isShown = idleUntil { activity.supportFragmentManager.fragments.any { it is PlayerSettingsStepFragment } }
        assertTrue("the player settings open; qualities ${activity.qualityState.value}", isShown)
    }

    @Test
    fun keysInTheOverlayKeepItUp() {
        val activity = start()
        val window = activity.window.decorView
        val overlay = activity.findViewById<View>(R.id.valvoro_overlay)!!
        // The first key press brings up the overlay and moves focus into it.
        press(window, KeyEvent.KEYCODE_DPAD_UP)
        assertTrue("the overlay's controls take the focus", idleUntil { overlay.hasFocus() })
        // seven seconds of moves between its buttons, more than the five that hide it after the last key
        repeat(7) { press(window, if (it % 2 == 0) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_LEFT) }
        // The seven presses alternate right (even index) and left (odd index), each followed by
        // one second, so the overlay outlasts a five-second timeout only if every key restarts it.
        assertTrue("the overlay is still up", overlay.hasFocus())
        // idle(6_000) runs 300 steps, one second beyond the five-second timeout.
        idle(6_000)
        assertTrue("five seconds without a key hide it", !overlay.hasFocus())
    }

    @Test
    fun sentFeedbackIsConfirmed() {
        // The extra entries close the feedback object and then add tracking, so the spliced
        // sdk_config stays valid JSON; feedback_send points at the /feedback route that this call
        // registers.
        val activity = start(
            ""","feedback":{"is_feedback_enabled":true,"feedback_options":[{"id":2,"value":"Нет звука"}]},""" +
                """"tracking":{"events":{"feedback_send":["$server/feedback"]}}""",
            mapOf("/feedback" to "{}"),
        )
        activity.performFeedbackButtonClick()
        // Evaluated anew on each call: it returns the last shown window view that is not the
        // activity's own decor view, which is the form's window.
        val popup = { WindowManagerGlobal.getInstance().windowViews.lastOrNull { it !== activity.window.decorView && it.isShown } }
        assertTrue("the feedback form opens", idleUntil { popup() != null })
        // the option, then the send button below it
        press(popup()!!, KeyEvent.KEYCODE_DPAD_CENTER)
        press(popup()!!, KeyEvent.KEYCODE_DPAD_DOWN)
        press(popup()!!, KeyEvent.KEYCODE_DPAD_CENTER)
        // Matched with startsWith, so a query string after the path still counts.
        assertTrue("sent; requests: ${TestServer.requests}", idleUntil { TestServer.requests.any { it.startsWith("/feedback") } })
        assertTrue("confirmed", idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.feedback_sent) })
        // Asserted again after the wait so that, on failure, the actual toast text is reported.
        assertEquals(app.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast())
    }
}

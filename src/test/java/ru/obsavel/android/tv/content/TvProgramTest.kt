/*
 * Drives the TV programme page of the main screen against canned channel and schedule answers. It
 * checks the schedule request, D-pad focus moves between the date column and the list of shows,
 * and that choosing an ended show with a recording starts the player at the show's beginning.
 * openProgramme primes the server and adds TvProgramFragment to MainActivity. press sends key
 * events to the window. texts and focused walk the Compose semantics trees of every Compose view,
 * so on-screen text and focus are compared as lists of strings.
 */
package ru.obsavel.android.tv.content

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.common.Timeline
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.obsavel.android.config.SharedAppConfigDefaults
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.tools.HostCodecs
import ru.obsavel.android.tv.ui.activity.MainActivity
import ru.obsavel.android.tv.ui.fragment.tvprogram.TvProgramFragment

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television")
class TvProgramTest {
    @Before
    fun setUp() = Screens.deviceId()

    @Test
    fun theProgrammeOfTheDayShowsItsShows() {
        openProgramme()
        // The schedule of channel 4 must be asked with a begin_at parameter.
        assertTrue(TestServer.requests.toString(), TestServer.requests.any { it.startsWith("/channelone/channels/4/schedule.json") && it.contains("begin_at=") })
    }

    @Test
    fun leftFromAShowReturnsToTheLastFocusedDate() {
        val activity = openProgramme()
        // the main screen's rows show the same shows: wait for the programme's own list
        Screens.await({ "no list of shows" }) { "Evening film" in texts(activity) { true }.joinToString() }
        // Focus lands on a date first; its texts are kept as the place that DPAD_LEFT must later
        // return to.
        Screens.await({ "no date focused" }) { focused(activity).isNotEmpty() }
        val date = focused(activity)
        // Right moves from the date into the show list, onto the show running now.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        Screens.await({ "focus ${focused(activity)}" }) { "Morning show" in focused(activity).joinToString() }
        // the second show, beside a later date than the one focused last
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        Screens.await({ "focus ${focused(activity)}" }) { "Evening film" in focused(activity).joinToString() }
        // From the second show, left must go back to the date recorded above and not to the date
        // beside that show.
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        Screens.await({ "focus ${focused(activity)}, not $date" }) { focused(activity) == date }
    }

    @Test
    fun anEndedProgrammeWithARecordingPlaysFromItsBegin() {
        HostCodecs.register()
        // The viewer answered the stream choice before; the channel's clock is the config's time.
        SettingsRepository.getInstance().orbitByUser = true
        SettingsRepository.getInstance().putConfig(ru.obsavel.android.dao.model.kino.Config().apply { time = System.currentTimeMillis() })
        val server = System.getProperty(SharedAppConfigDefaults.SERVER_PROPERTY)
        // now is in seconds, rounded down to a multiple of the 4-second segment length, so every
        // segment's program time is a whole segment step; e.g. 1_700_000_003 becomes
        // 1_700_000_000.
        val now = System.currentTimeMillis() / 1000 / 4 * 4
        // Night film runs from now-5400 to now-1800 and Morning show from now-1800 to now+1800, so
        // only the first one has ended.
        val begin = now - 90 * 60
        // Instant.toString gives ISO-8601 in UTC with a Z suffix, which is the form the schedule's
        // begin_at and end_at take here.
        fun iso(seconds: Long) = java.time.Instant.ofEpochSecond(seconds).toString()
        // The live playlist holds 1800 segments of 4 s each, covering now-7200 up to now, and
        // every one of them serves the same placeholder bytes.
        TestServer.answer(
            mapOf(
                "/channelone/channels.json" to """{"channels":[{"id":4,"title":"Channel four"}]}""",
                "/channelone/channels/4/schedule.json" to """{"schedule":[
                    {"id":70,"begin_at":"${iso(begin)}","end_at":"${iso(now - 1800)}","title":"Night film","rewind_allowed":true,
                        "attachment":{"type":"live","dvr_start_from":$begin}},
                    {"id":71,"begin_at":"${iso(now - 1800)}","end_at":"${iso(now + 1800)}","title":"Morning show"}]}""",
                "/stream/api/playlist/1tvch-v1.json" to """{"items":[{"video/x-hls-live":"$server/live.m3u8"}]}""",
                // the channel's last two hours, each segment with its time of day
                "/live.m3u8" to "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n" + (now - 7200 until now step 4).joinToString("") {
                    "#EXT-X-DISCONTINUITY\n#EXT-X-PROGRAM-DATE-TIME:${iso(it)}\n#EXTINF:4.0,\n$server/live0.ts\n"
                },
            ),
            mapOf("/live0.ts" to File("stubs/server/data/stream/placeholder-180.ts").readBytes()),
        )
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The programme is added as a fragment of the main screen, as openProgramme also does.
        activity.transactionDispatcher.addFragment(TvProgramFragment())
        Screens.awaitTexts(activity, "Night film", "Morning show")
        Screens.await({ "no date focused" }) { focused(activity).isNotEmpty() }
        // Right reaches the running show, up reaches the ended Night film, and center picks it.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        Screens.await({ "focus ${focused(activity)}" }) { "Morning show" in focused(activity).joinToString() }
        press(activity, KeyEvent.KEYCODE_DPAD_UP)
        Screens.await({ "focus ${focused(activity)}" }) { "Night film" in focused(activity).joinToString() }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)

        // The programme's recording plays on the channel's stream, from the programme's begin, not at the live edge.
        var started: android.content.Intent? = null
        // Robolectric only records the started intent, so it is captured here and the player is
        // built from it by hand.
        Screens.await({ "nothing started; asked ${TestServer.requests}" }) { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        val playerActivity = Robolectric.buildActivity(PlayerActivity::class.java, started).setup().get()
        var at = 0L
        Screens.await({ "plays at ${iso(at / 1000)}, not at ${iso(begin)}" }) {
            // The player accessor throws until the player exists, which runCatching turns into
            // null; waiting also goes on until the item is live.
            val player = runCatching { playerActivity.player }.getOrNull()?.takeIf { it.isCurrentMediaItemLive } ?: return@await false
            // Wall-clock position is the window's start plus the playback position: a window
            // starting at now-7200 s with position 1800 s gives now-5400 s, which is begin.
            at = player.currentTimeline.getWindow(player.currentMediaItemIndex, Timeline.Window()).windowStartTimeMs + player.currentPosition
            // A tolerance of ±60 s (15 segments) around begin; the live edge near now would fall
            // far outside it.
            at in (begin - 60) * 1000..(begin + 60) * 1000
        }
    }

    private fun openProgramme(): MainActivity {
        // XXX writes the zone offset with a colon, using the JVM's default time zone; Locale.ROOT
        // keeps the digits ASCII.
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT)
        val now = System.currentTimeMillis()
        // Minutes relative to now: at(-30) is half an hour ago.
        fun at(minutes: Int) = iso.format(Date(now + minutes * 60_000L))
        TestServer.answer(
            mapOf(
                "/channelone/channels.json" to """{"channels":[{"id":4,"title":"Channel four"}]}""",
                "/channelone/channels/4/schedule.json" to """{"schedule":[
                    {"id":71,"begin_at":"${at(-30)}","end_at":"${at(30)}","title":"Morning show"},
                    {"id":72,"begin_at":"${at(30)}","end_at":"${at(90)}","title":"Evening film"}]}""",
            ),
        )
        // the programme is a page of the main screen
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.transactionDispatcher.addFragment(TvProgramFragment())

        Screens.awaitTexts(activity, "Morning show", "Evening film")
        return activity
    }

    /**
     * Sends a full press, DOWN then UP, to the decor view so that the focus system sees it as a
     * real key press.
     */
    private fun press(activity: Activity, key: Int) {
        activity.window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
        activity.window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
    }

    /** The texts of the Compose nodes that [pick] takes (each with the nodes under it), on every Compose view. */
    private fun texts(activity: Activity, pick: (SemanticsNode) -> Boolean): List<String> {
        // Collects a node's own Text values and then those of all its descendants, depth first.
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
        // Stops descending at a node that pick accepts, so a matching node's subtree is read once
        // even if inner nodes also match.
        fun picked(node: SemanticsNode): List<SemanticsNode> = if (pick(node)) listOf(node) else node.children.flatMap { picked(it) }
        // Any ViewRootForTest is a Compose host; its unmerged root keeps child texts apart instead
        // of merging them into parents.
        fun roots(view: View): List<SemanticsNode> = when (view) {
            is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        return roots(activity.window.decorView).flatMap { picked(it) }.flatMap { texts(it) }
    }

    /**
     * Texts under the Compose node that has focus; empty while nothing in Compose holds focus.
     */
    private fun focused(activity: Activity) = texts(activity) { it.config.getOrNull(SemanticsProperties.Focused) == true }
}

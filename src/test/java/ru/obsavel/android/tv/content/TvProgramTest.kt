package ru.obsavel.android.tv.content

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.obsavel.android.tv.TestServer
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
        assertTrue(TestServer.requests.toString(), TestServer.requests.any { it.startsWith("/channelone/channels/4/schedule.json") && it.contains("begin_at=") })
    }

    @Test
    fun leftFromAShowReturnsToTheLastFocusedDate() {
        val activity = openProgramme()
        // the main screen's rows show the same shows: wait for the programme's own list
        Screens.await({ "no list of shows" }) { "Evening film" in texts(activity) { true }.joinToString() }
        Screens.await({ "no date focused" }) { focused(activity).isNotEmpty() }
        val date = focused(activity)
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        Screens.await({ "focus ${focused(activity)}" }) { "Morning show" in focused(activity).joinToString() }
        // the second show, beside a later date than the one focused last
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        Screens.await({ "focus ${focused(activity)}" }) { "Evening film" in focused(activity).joinToString() }
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        Screens.await({ "focus ${focused(activity)}, not $date" }) { focused(activity) == date }
    }

    private fun openProgramme(): MainActivity {
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT)
        val now = System.currentTimeMillis()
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

    private fun press(activity: Activity, key: Int) {
        activity.window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
        activity.window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
    }

    /** The texts of the Compose nodes that [pick] takes (each with the nodes under it), on every Compose view. */
    private fun texts(activity: Activity, pick: (SemanticsNode) -> Boolean): List<String> {
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
        fun picked(node: SemanticsNode): List<SemanticsNode> = if (pick(node)) listOf(node) else node.children.flatMap { picked(it) }
        fun roots(view: View): List<SemanticsNode> = when (view) {
            is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        return roots(activity.window.decorView).flatMap { picked(it) }.flatMap { texts(it) }
    }

    private fun focused(activity: Activity) = texts(activity) { it.config.getOrNull(SemanticsProperties.Focused) == true }
}

package ru.obsavel.android.tv.content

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
        assertTrue(TestServer.requests.toString(), TestServer.requests.any { it.startsWith("/channelone/channels/4/schedule.json") && it.contains("begin_at=") })
    }
}

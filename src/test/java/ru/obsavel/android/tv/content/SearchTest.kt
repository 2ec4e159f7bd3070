/*
 * Checks that a query given to SearchActivity as an extra fills the screen with hits from both the
 * film catalogue and the video catalogue. TestServer is primed with a body for each path, and the
 * activity is built with the query and set up. Screens then waits until both titles are shown, and
 * the recorded requests prove that each catalogue was asked with the query.
 */
package ru.obsavel.android.tv.content

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.ui.activity.SearchActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television")
class SearchTest {
    @Before
    fun setUp() = Screens.deviceId()

    @Test
    fun aQueryShowsTheFilmsAndVideosFound() {
        // Each path is answered with its canned body; the genres path gets an empty list.
        TestServer.answer(
            mapOf(
                "/kino/search" to """[{"id":21,"name":"Cat film","cover":"c21"}]""",
                "/channelone/videos.json" to """{"videos":[{"id":31,"title":"Cat video"}]}""",
                "/kino/getGenres" to "[]",
            ),
        )
        val intent = Intent(ApplicationProvider.getApplicationContext(), SearchActivity::class.java)
            .putExtra(SearchActivity.QUERY, "cats")
        val activity = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()

        Screens.awaitTexts(activity, "Cat film", "Cat video")
        // The request log is the failure message, so a miss shows what was really asked; each
        // catalogue's call must carry search=cats in its query string.
        assertTrue(TestServer.requests.toString(), TestServer.requests.any { it.startsWith("/kino/search") && it.contains("search=cats") })
        assertTrue(TestServer.requests.toString(), TestServer.requests.any { it.startsWith("/channelone/videos.json") && it.contains("search=cats") })
    }
}

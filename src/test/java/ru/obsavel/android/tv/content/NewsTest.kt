/*
 * Opens the news screen against TestServer and checks that the latest news and the rubrics appear.
 * It also checks that one news item, placed in both the latest and the popular rows, carries each
 * row's own tag. The second test reads the rows straight from the state of NewsFragment's view
 * model rather than from views.
 */
package ru.obsavel.android.tv.content

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.obsavel.android.dao.model.tv.VideoRow
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.ui.activity.NewsActivity
import ru.obsavel.android.tv.ui.fragment.news.NewsFragment

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television")
class NewsTest {
    @Before
    fun setUp() = Screens.deviceId()

    @Test
    fun theNewsScreenShowsTheNewsAndTheirRubrics() {
        // The news and the rubrics come from separate paths, and the test waits until both names
        // are shown.
        TestServer.answer(
            mapOf(
                "/channelone/news.json" to """{"news":[{"id":61,"title":"News sixty-one","aired_at":"2026-12-13T10:00:00+03:00"}]}""",
                "/channelone/news/rubrics" to """{"rubrics":[{"id":3,"name":"Economy","position":1}]}""",
            ),
        )
        val intent = Intent(ApplicationProvider.getApplicationContext(), NewsActivity::class.java)
        val activity = Robolectric.buildActivity(NewsActivity::class.java, intent).setup().get()

        Screens.awaitTexts(activity, "News sixty-one", "Economy")
    }

    /** The same news in the latest and the popular rows: each row's items keep that row's tag. */
    @Test
    fun theLatestAndThePopularRowsTagTheirOwnItems() {
        TestServer.answer(mapOf("/channelone/news.json" to """{"news":[{"id":61,"title":"News sixty-one","aired_at":"2026-12-13T10:00:00+03:00"}]}"""))
        val intent = Intent(ApplicationProvider.getApplicationContext(), NewsActivity::class.java)
        val activity = Robolectric.buildActivity(NewsActivity::class.java, intent).setup().get()
        Screens.awaitTexts(activity, "News sixty-one")
        val news = activity.supportFragmentManager.fragments.filterIsInstance<NewsFragment>().single().viewModel
        // The popular state may still be empty when the news first shows, so the test waits for it
        // before comparing.
        Screens.await({ "popular ${news.newsPopularState.value}" }) { news.newsPopularState.value.isNotEmpty() }

        // Each row holds one item, tagged LAST in the latest row and POPULAR in the popular one. A
        // shared tag would fail one of the two asserts.
        assertEquals(listOf(VideoRow.LAST), news.newsAllState.value.map { it.rowType })
        assertEquals(listOf(VideoRow.POPULAR), news.newsPopularState.value.map { it.rowType })
    }
}

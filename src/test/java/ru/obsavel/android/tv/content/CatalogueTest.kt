package ru.obsavel.android.tv.content

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.ui.activity.MoviesListActivity
import ru.obsavel.android.tv.ui.fragment.movieFragment.MovieViewModel

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television")
class CatalogueTest {
    @Before
    fun setUp() = Screens.deviceId()

    @Test
    fun catalogueWithAGenreFilterAsksForItAndShowsTheItems() {
        TestServer.answer(
            mapOf(
                "/kino/getGenres" to """[{"id":5,"name":"Comedy"}]""",
                "/kino/getItems" to """[{"id":7,"name":"Movie seven","cover":"c7"},{"id":8,"name":"Movie eight","cover":"c8"}]""",
                "/kino/getCollections" to "[]",
            ),
        )
        val intent = Intent(ApplicationProvider.getApplicationContext(), MoviesListActivity::class.java)
            .putExtra(MoviesListActivity.TARGET_EXTRA, "films")
            .putExtra(MoviesListActivity.GENRE_ID_EXTRA, 5)
        val activity = Robolectric.buildActivity(MoviesListActivity::class.java, intent).setup().get()

        // the grid is a Compose lazy grid that Robolectric lays out without its cards: the screen's view model holds them
        val viewModel = ViewModelProvider(activity.supportFragmentManager.fragments.single())[MovieViewModel::class.java]
        Screens.await({ "grid ${viewModel.contentGroupItems.value}; asked ${TestServer.requests}" }) {
            viewModel.contentGroupItems.value.map { it.name } == listOf("Movie seven", "Movie eight")
        }
        Screens.awaitTexts(activity, "Comedy")
        val items = TestServer.requests.filter { it.startsWith("/kino/getItems") }
        assertTrue(TestServer.requests.toString(), items.any { it.contains("contentgroup=films") && it.contains("filter[genre]=5") })
    }
}

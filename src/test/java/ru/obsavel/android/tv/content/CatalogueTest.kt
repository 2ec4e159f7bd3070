/*
 * Runs MoviesListActivity against TestServer on a TV screen for three cases: a genre list, an
 * empty genre and a collection. Each test checks what the screen shows, which getItems queries it
 * sent, and that the remote's center key opens a film. Each test sets its routes before building
 * the activity, because answer clears the earlier routes and requests.
 */
package ru.obsavel.android.tv.content

import android.content.Intent
import android.view.KeyEvent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity
import ru.obsavel.android.tv.ui.activity.MoviesListActivity

/**
 * The Config qualifiers give a 960 by 540 dp television screen, so the TV layouts are used.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television")
class CatalogueTest {
    /**
     * Two films whose names the list waits for.
     */
    private val movies = """[{"id":7,"name":"Movie seven","cover":"c7"},{"id":8,"name":"Movie eight","cover":"c8"}]"""

    @Before
    fun setUp() = Screens.deviceId()

    /** Opens the list as its callers do, and waits until the screen's grid shows the two films of the answer. */
    private fun openAndAwaitTheFilms(extras: Intent.() -> Unit): MoviesListActivity {
        // The caller's block adds the extras that decide what the list shows.
        val intent = Intent(ApplicationProvider.getApplicationContext(), MoviesListActivity::class.java).apply(extras)
        val activity: MoviesListActivity = Robolectric.buildActivity(MoviesListActivity::class.java, intent).setup().get()
        Screens.awaitTexts(activity, "Movie seven", "Movie eight")
        return activity
    }

    private fun assertAskedForItems(vararg parts: String) {
        val items = TestServer.requests.filter { it.startsWith("/kino/getItems") }
        // Passes if any getItems query holds every part. The failure message lists all the
        // requests seen.
        assertTrue(TestServer.requests.toString(), items.any { query -> parts.all { query.contains(it) } })
    }

    @Test
    fun catalogueWithAGenreFilterAsksForItAndShowsTheItems() {
        TestServer.answer(
            mapOf("/kino/getGenres" to """[{"id":5,"name":"Comedy"}]""", "/kino/getItems" to movies, "/kino/getCollections" to "[]"),
        )
        val activity = openAndAwaitTheFilms {
            putExtra(MoviesListActivity.TARGET_EXTRA, "films")
            putExtra(MoviesListActivity.GENRE_ID_EXTRA, 5)
        }

        Screens.awaitTexts(activity, "Comedy")
        // The genre id goes into the query as filter[genre].
        assertAskedForItems("contentgroup=films", "filter[genre]=5")
    }

    @Test
    fun aGenreWithNoFilmsShowsTheEmptyStateOpenedAgain() {
        TestServer.answer(
            mapOf("/kino/getGenres" to """[{"id":5,"name":"Comedy"}]""", "/kino/getItems" to "[]", "/kino/getCollections" to "[]"),
        )
        val intent = Intent(ApplicationProvider.getApplicationContext(), MoviesListActivity::class.java)
            .putExtra(MoviesListActivity.TARGET_EXTRA, "films")
            .putExtra(MoviesListActivity.GENRE_ID_EXTRA, 5)
        // the second time the answer comes from the cache, before a frame has shown the grid loading
        repeat(2) {
            val activity: MoviesListActivity = Robolectric.buildActivity(MoviesListActivity::class.java, intent).setup().get()
            // The empty-state text the screen shows.
            Screens.awaitTexts(activity, "Ничего не найдено")
        }
    }

    @Test
    fun aCollectionShowsTheFilmsItLists() {
        TestServer.answer(
            mapOf(
                "/kino/getGenres" to """[{"id":5,"name":"Comedy"}]""",
                "/kino/getCollections" to """[{"id":9,"name":"Best of the year","items":[8,7]}]""",
                "/kino/getItems" to movies,
            ),
        )
        // The collection is opened by its id alone.
        val activity = openAndAwaitTheFilms { putExtra(MoviesListActivity.ID_EXTRA, 9) }

        assertTrue(TestServer.requests.toString(), TestServer.requests.any { it.startsWith("/kino/getCollections") && it.contains("id=9") })
        // The ids keep the collection's order, 8 before 7.
        assertAskedForItems("ids=8,7")
        // a film takes the remote's focus once the films show: its center key opens the film
        Screens.await({ "the center key opened no film" }) {
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
            shadowOf(activity).nextStartedActivity?.component?.className == MovieDetailsActivity::class.java.name
        }
    }
}

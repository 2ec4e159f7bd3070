/*
 * Checks the collections list and the paging of a collection's films. The first test answers two
 * collections, clicks the focused card and reads the ids carried by the started MoviesListActivity
 * intent. The second calls MoviesPagingSource.load directly in runBlocking, with the app's
 * repository and an items answer. It checks that a single chunk of ids ends the list.
 */
package ru.obsavel.android.tv.content

import android.content.Intent
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.App
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.loader.MoviesPagingSource
import ru.obsavel.android.tv.ui.activity.MoviesListActivity
import ru.obsavel.android.tv.ui.activity.collections.MovieCollectionsActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television")
class CollectionsTest {
    @Before
    fun setUp() = Screens.deviceId()

    @Test
    fun theCollectionsShowAndOneOpensWithItsFilms() {
        TestServer.answer(
            mapOf("/kino/getCollections" to """[{"id":9,"name":"Best of the year","items":[8,7]},{"id":10,"name":"For the weekend","items":[3]}]"""),
        )
        val intent = Intent(ApplicationProvider.getApplicationContext(), MovieCollectionsActivity::class.java)
        val activity = Robolectric.buildActivity(MovieCollectionsActivity::class.java, intent).setup().get()

        // After both titles show, the first collection's card holds the focus, so the click below
        // opens collection 9.
        Screens.awaitTexts(activity, "Best of the year", "For the weekend")
        val card = activity.window.decorView.findFocus()
        card.performClick()
        val opened = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        // The default of -1 makes a missing extra fail plainly rather than match by chance.
        assertEquals(9, opened.getIntExtra(MoviesListActivity.ID_EXTRA, -1))
        // The film ids keep the collection's order, 8 before 7, and are not sorted.
        assertEquals(listOf(8, 7), opened.getIntegerArrayListExtra(MoviesListActivity.MOVIE_IDS))
    }

    /** A collection of ids that fills one row: its only chunk is the last, so the list ends there. */
    @Test
    fun aCollectionsLastChunkEndsItsFilms() = runBlocking {
        TestServer.answer(mapOf("/kino/getItems" to """[{"id":8,"name":"Film eight"},{"id":7,"name":"Film seven"}]"""))
        val repository = ApplicationProvider.getApplicationContext<App>().repository
        // Two ids against a size of 20 fit in one chunk, which is therefore the last.
        val source = MoviesPagingSource(Collection(id = 9, movieIds = listOf(8, 7)), 20, repository)

        // A refresh with no key, a load size of 20 and no placeholders. The cast throws if load
        // returns an error instead of a page.
        val page = source.load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page<Int, Movie>
        assertEquals(listOf(8, 7), page.data.map { it.id })
        // A null nextKey tells paging there is nothing after this page.
        assertNull(page.nextKey)
    }
}

/*
 * Opens MovieDetailsActivity for a film id and checks three things: the details, the recommended
 * row and a series' episode row. open sets the detail and items answers before building the
 * screen, because those answers are what the activity loads. Rows below the fold are read from
 * MovieDetailsFragment's adapter. A recommended film is opened by calling the fragment's click
 * listener directly, and the started intent is then built into a second activity.
 */
package ru.obsavel.android.tv.content

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.view.View
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.ui.fragment.movieDetails.MovieDetailsFragment
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television")
class MovieDetailsTest {
    @Before
    fun setUp() = Screens.deviceId()

    /**
     * items defaults to an empty list, so a film with no related ids gets no other films.
     */
    private fun open(id: Int, detail: String, items: String = "[]"): MovieDetailsActivity {
        TestServer.answer(mapOf("/kino/getDetail" to detail, "/kino/getItems" to items))
        val intent = MovieDetailsActivity.intent(ApplicationProvider.getApplicationContext(), id)
        return Robolectric.buildActivity(MovieDetailsActivity::class.java, intent).setup().get()
    }

    @Test
    fun aFilmShowsItsDetails() {
        val activity = open(11, """{"id":11,"name":"Film eleven","cover":"c11","info":{"desc":"A quiet film","year":2020,"genre":"Drama"},
               "series":[{"number":1,"season":0,"name":"Film eleven"}]}""")

        Screens.awaitTexts(activity, "Film eleven", "A quiet film")
        // The detail request names the film by item_id.
        assertTrue(TestServer.requests.toString(), TestServer.requests.any { it.startsWith("/kino/getDetail") && it.contains("item_id=11") })
    }

    @Test
    fun aRecommendedFilmShowsItsOwnDetails() {
        // Film A recommends id 22, which getItems answers as Film B.
        val first = open(21, """{"id":21,"name":"Film A","info":{"desc":"First film"},"recommended":[22],"series":[{"number":1,"season":0}]}""",
            items = """[{"id":22,"name":"Film B"}]""")
        val details = first.supportFragmentManager.fragments.filterIsInstance<MovieDetailsFragment>().single()
        var row: ListRow? = null
        // Waits until the recommended row's first item is a Movie, not only until the row exists.
        // That row is kept for the click below.
        Screens.await({ "no recommended card; asked ${TestServer.requests}" }) {
            row = (0 until details.adapter.size()).map { details.adapter.get(it) }.filterIsInstance<ListRow>()
                .firstOrNull { it.id == MovieDetailsFragment.ROW_RECOMMENDED_ID && it.adapter.size() > 0 && it.adapter.get(0) is Movie }
            row != null
        }
        Screens.awaitTexts(first, "Film A", "First film")

        // the recommended card opens film B's details, which the server now answers
        TestServer.answer(mapOf("/kino/getDetail" to """{"id":22,"name":"Film B","info":{"desc":"Second film"},"series":[{"number":1,"season":0}]}"""))
        // The view holders wrap plain views, so the click needs no laid-out card. Only the item
        // and the row decide what it opens.
        details.onItemViewClickedListener.onItemClicked(Presenter.ViewHolder(View(first)), row!!.adapter.get(0), RowPresenter.ViewHolder(View(first)), row)
        val second = Robolectric.buildActivity(MovieDetailsActivity::class.java, shadowOf(first).nextStartedActivity).setup().get()
        Screens.awaitTexts(second, "Film B", "Second film")
        // None of the second screen's texts may mention Film A, so it shows only B's details.
        assertFalse(Screens.texts(second).toString(), Screens.texts(second).any { it.contains("Film A") })
    }

    @Test
    fun aSeriesShowsItsEpisodes() {
        // Two episodes of season 1, named Start and End, with count_series 2.
        val activity = open(
            12,
            """{"id":12,"name":"Series twelve","cover":"c12","count_series":2,"info":{"desc":"Two parts"},
               "series":[{"movieId":12,"index":1,"number":1,"season":1,"name":"Start"},{"movieId":12,"index":2,"number":2,"season":1,"name":"End"}]}""",
        )

        Screens.awaitTexts(activity, "Series twelve", "Two parts")
        // the season row sits below the fold, where the leanback list lays out no cards: its adapter holds them
        val details = activity.supportFragmentManager.fragments.filterIsInstance<MovieDetailsFragment>().single()
        // The expected titles are Серия 1 and Серия 2 rather than the episodes' names, in the
        // order of their numbers.
        Screens.await({ "rows ${details.adapter}" }) {
            (0 until details.adapter.size()).map { details.adapter.get(it) }.filterIsInstance<ListRow>()
                .any { row -> (0 until row.adapter.size()).map { (row.adapter.get(it) as? Episode)?.title } == listOf("Серия 1", "Серия 2") }
        }
    }
}

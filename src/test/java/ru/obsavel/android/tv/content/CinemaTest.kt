/*
 * Exercises the cinema screen, where KinoActivity loads collections and items from TestServer into
 * the leanback ListRows of MovieFragment. The tests read those rows straight from the fragment's
 * adapter. They check the promo and collection rows, that the rows return after the fragment's
 * view is recreated, and that a failed load shows a retry that asks again. Two standalone checks
 * cover how WordWrapTextView breaks lines and which card a promo row's presenter selector gives.
 */
package ru.obsavel.android.tv.content

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.leanback.widget.ListRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.PromoMovie
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.ui.activity.KinoActivity
import ru.obsavel.android.tv.ui.cardview.PromoCardView
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.WordWrapTextView
import ru.obsavel.android.tv.ui.custom.SuspendShimmerPresenterSelector
import ru.obsavel.android.tv.ui.fragment.movieFragment.MovieFragment

/**
 * Runs on a 960×540 dp television screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television")
class CinemaTest {
    @Before
    fun setUp() = Screens.deviceId()

    /**
     * Creates, starts and resumes KinoActivity through setup(), so its fragments are in place on
     * return.
     */
    private fun open(): KinoActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), KinoActivity::class.java)
        return Robolectric.buildActivity(KinoActivity::class.java, intent).setup().get()
    }

    @Test
    fun theCinemaShowsItsPromoAndCollectionRows() {
        // Collection 1 is the main promo one and collection 2 a plain one. Both list item 7, the
        // only item served.
        TestServer.answer(
            mapOf(
                "/kino/getCollections" to """[{"id":1,"name":"Promo","main":true,"layout":"promo","contentgroup":"all","items":[7]},
                    {"id":2,"name":"New films","contentgroup":"all","items":[7]}]""",
                "/kino/getItems" to """[{"id":7,"name":"Film seven","status":"open","promo":"p7","cover":"c7"}]""",
            ),
        )
        // single() fails if the activity holds no MovieFragment or several.
        val fragment = open().supportFragmentManager.fragments.filterIsInstance<MovieFragment>().single()
        // the promo row draws a loading card until its films come, then loops over them
        fun row(header: String) = (0 until fragment.adapter.size()).mapNotNull { fragment.adapter.get(it) as? ListRow }
            .firstOrNull { it.headerItem?.name == header }?.adapter?.let { a -> (0 until minOf(a.size(), 3)).map { a.get(it) } }
        // The promo row's header reads "КИНО", not the collection name "Promo", while the other
        // row shows its own name in upper case. Each row's first item must be film 7, wrapped in
        // PromoMovie in the promo row. row() gives null for a missing header, and the assertNull
        // below relies on that.
        Screens.await({ "rows ${row("КИНО")} ${row("NEW FILMS")}; asked ${TestServer.requests}" }) {
            (row("КИНО")?.firstOrNull() as? PromoMovie)?.movie?.name == "Film seven" &&
                (row("NEW FILMS")?.firstOrNull() as? Movie)?.name == "Film seven"
        }
        // signed out, the continue-watching row is empty: it is not among the rows to take focus
        assertNull(row(fragment.getString(R.string.menu_views).uppercase()))
    }

    @Test
    fun theRowsComeBackWhenTheScreenGetsANewView() {
        TestServer.answer(
            mapOf(
                "/kino/getCollections" to """[{"id":1,"name":"Promo","main":true,"layout":"promo","contentgroup":"all","items":[7]},
                    {"id":2,"name":"New films","contentgroup":"all","items":[7]}]""",
                "/kino/getItems" to """[{"id":7,"name":"Film seven","status":"open","promo":"p7","cover":"c7"}]""",
            ),
        )
        val activity = open()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MovieFragment>().single()
        // Returns the header names of all ListRows in adapter order and skips other adapter items.
        fun headers() = (0 until fragment.adapter.size()).mapNotNull { (fragment.adapter.get(it) as? ListRow)?.headerItem?.name }
        Screens.await({ "rows ${headers()}; asked ${TestServer.requests}" }) { "NEW FILMS" in headers() }

        // as on coming back from the back stack: the view goes and comes again, the fragment stays
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        // Both rows must be back after the view is rebuilt, not only the row seen before.
        Screens.await({ "rows ${headers()}; asked ${TestServer.requests}" }) { headers().containsAll(listOf("КИНО", "NEW FILMS")) }
    }

    @Test
    fun aFailedLoadOffersARetryThatAsksAgain() {
        // No path is answered, and the screen must show its I/O error text together with the retry
        // button.
        TestServer.answer(emptyMap())
        val activity = open()
        val retry = activity.getString(R.string.retry)
        Screens.awaitTexts(activity, activity.getString(R.string.error_io), retry)
        // Counts the collection requests made so far, so the wait below needs one more after the
        // click, however many the first load made.
        val asked = TestServer.requests.count { it.startsWith("/kino/getCollections") }
        // The retry button is found by its text, and first() takes the first view found if several
        // show it.
        val button = ArrayList<android.view.View>().also { activity.window.decorView.findViewsWithText(it, retry, android.view.View.FIND_VIEWS_WITH_TEXT) }.first()
        button.performClick()
        Screens.await({ "no second load: ${TestServer.requests}" }) { TestServer.requests.count { it.startsWith("/kino/getCollections") } > asked }
    }

    @Test
    fun aTextWiderThanTheViewWrapsAtItsSpaces() {
        val view = WordWrapTextView(ApplicationProvider.getApplicationContext())
        // The width fits the first two words by one pixel, so the third word cannot fit on the
        // line.
        view.layout(0, 0, view.paint.measureText("Тихая гавань").toInt() + 1, 100)
        view.text = "Тихая гавань у моря"
        // The space after "гавань" becomes a newline, and "у моря" goes to the second line.
        assertEquals("Тихая гавань\nу моря", view.text.toString())
    }

    @Test
    fun aPromoRowSelectorGivesPlaceholdersAndItemsTheirCards() {
        val selector = SuspendShimmerPresenterSelector(PromoCardView::class.java, true, false)
        // An Int item (0 here) gets the shimmer placeholder presenter, while a String item gets
        // the card class given to the selector.
        assertTrue(selector.getPresenter(0) is PromoShimmerCardView)
        assertTrue(selector.getPresenter("film") is PromoCardView)
    }
}

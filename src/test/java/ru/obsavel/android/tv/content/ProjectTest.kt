/*
 * Tests the project screens against TestServer. It covers project details with rubric rows, the
 * favourite button and its effect on the main screen's projects row, the path from the
 * all-projects tile to the archived projects, and a long collection row capped by an all-videos
 * tile. Rows are read from the fragments' leanback adapters, and their items are told apart as
 * Show, ProjectVideo or ActionItem. Navigation is followed by taking each intent from
 * nextStartedActivity and building the next activity from it.
 */
package ru.obsavel.android.tv.content

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.widget.Button
import androidx.leanback.widget.ListRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.Show
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.ui.activity.ArchivedProjectListActivity
import ru.obsavel.android.tv.ui.activity.MainActivity
import ru.obsavel.android.tv.ui.activity.ProjectListActivity
import ru.obsavel.android.tv.ui.cardview.ActionItem
import ru.obsavel.android.tv.ui.fragment.project.ProjectDetailsFragment
import ru.obsavel.android.tv.ui.fragment.project.ProjectsFragment
import ru.obsavel.android.tv.ui.activity.ProjectDetailsActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television")
class ProjectTest {
    @Before
    fun setUp() = Screens.deviceId()

    @Test
    fun aProjectShowsItsRubricsWithTheirVideos() {
        // Show 41 has one rubric, "Episodes", which lists collection 77, and that collection's one
        // video must appear in the rubric row.
        TestServer.answer(
            mapOf(
                "/channelone/shows/41" to """{"show":{"id":41,"title":"Project forty-one","description":"About it",
                    "rubrics":[{"id":1,"title":"Episodes","position":1,"content_collections_ids":[77]}]}}""",
                "/channelone/videos/selections/77.json" to """{"videos":[{"id":51,"title":"Video fifty-one"}]}""",
            ),
        )
        // The project id is passed as the String extra "41".
        val intent = Intent(ApplicationProvider.getApplicationContext(), ProjectDetailsActivity::class.java)
            .putExtra(ProjectDetailsActivity.PROJECT_ID, "41")
        val activity: ProjectDetailsActivity = Robolectric.buildActivity(ProjectDetailsActivity::class.java, intent).setup().get()

        Screens.awaitTexts(activity, "Project forty-one", "About it")
        // the rubric rows sit below the overview, where the leanback list lays out no cards: its adapter holds them
        val details = activity.supportFragmentManager.fragments.filterIsInstance<ProjectDetailsFragment>().single()
        // Matches the rubric's title as served, not upper-cased, and checks the row's first video.
        Screens.await({ "rows ${details.adapter}" }) {
            (0 until details.adapter.size()).map { details.adapter.get(it) }.filterIsInstance<ListRow>().any { row ->
                row.headerItem.name == "Episodes" && (row.adapter.get(0) as ProjectVideo).title == "Video fifty-one"
            }
        }
    }

    /** "В избранное" adds the project, which then heads the projects row; the button takes it out again. */
    @Test
    fun aProjectsFavouriteButtonAddsItAndTakesItOut() {
        TestServer.answer(
            mapOf(
                "/channelone/shows/41" to """{"show":{"id":41,"title":"Project forty-one"}}""",
                "/channelone/shows.json" to """{"shows":[{"id":42,"title":"Show forty-two"},{"id":41,"title":"Project forty-one"}]}""",
            ),
        )
        val intent = Intent(ApplicationProvider.getApplicationContext(), ProjectDetailsActivity::class.java)
            .putExtra(ProjectDetailsActivity.PROJECT_ID, "41")
        val activity: ProjectDetailsActivity = Robolectric.buildActivity(ProjectDetailsActivity::class.java, intent).setup().get()
        // Matches the whole label, and single() throws if no Button or several carry it.
        fun button(label: Int) = activity.window.decorView.touchables.filterIsInstance<Button>().single { it.text == activity.getString(label) }
        Screens.awaitTexts(activity, activity.getString(R.string.action_favorite))
        // The favourite state is set at once on the click, so it is asserted with no wait.
        button(R.string.action_favorite).performClick()
        val details = activity.supportFragmentManager.fragments.filterIsInstance<ProjectDetailsFragment>().single()
        assertTrue(details.viewModel.favoriteProjectState.value)

        // A separate main activity with a fresh ProjectsFragment must show the project favourited
        // above.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val projects = ProjectsFragment()
        main.transactionDispatcher.addFragment(projects)
        // Returns the items of the row headed by the upper-case projects_all string, or null while
        // that row is absent.
        fun projectsRow() = (0 until projects.arrayObjectAdapter.size()).map { projects.arrayObjectAdapter.get(it) as ListRow }
            .firstOrNull { it.headerItem.name == main.getString(R.string.projects_all).uppercase() }?.adapter
        // Project 41 heads the row even though shows.json lists 42 first, and size() > 2 asks for
        // more than the two served shows.
        Screens.await({ "projects row ${projectsRow()}" }) { (projectsRow()?.get(0) as? Show)?.id == 41 && projectsRow()!!.size() > 2 }

        // Back in the details screen, the button now reads as the unfavourite action.
        Screens.awaitTexts(activity, activity.getString(R.string.action_unfavorite))
        button(R.string.action_unfavorite).performClick()
        // Clearing takes effect as immediately as setting did.
        assertFalse(details.viewModel.favoriteProjectState.value)
    }

    @Test
    fun theAllProjectsTileAfterTheProjectsLeadsToTheArchivedProjects() {
        // the archive asks the same path with shows_list=archived
        TestServer.answer(mapOf("/channelone/shows.json" to """{"shows":[{"id":42,"title":"Show forty-two"}]}"""))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val projects = ProjectsFragment()
        main.transactionDispatcher.addFragment(projects)
        // Returns the items of the all-projects row, or an empty list while that row is absent.
        fun allProjects() = (0 until projects.arrayObjectAdapter.size()).map { projects.arrayObjectAdapter.get(it) as ListRow }
            .firstOrNull { it.headerItem.name == main.getString(R.string.projects_all).uppercase() }
            ?.adapter.let { a -> (0 until (a?.size() ?: 0)).map { a!!.get(it) } }
        Screens.await({ "all projects ${allProjects()}; asked ${TestServer.requests}" }) {
            // The row must hold the one show followed by the all-projects ActionItem, told apart
            // by mapping each item to its id or its action.
            allProjects().map { (it as? Show)?.id ?: (it as? ActionItem)?.action } == listOf(42, ProjectsFragment.ALL_PROJECTS)
        }

        // Calls the click listener with the tile alone, passing null for the views and the row.
        projects.onItemViewClickedListener.onItemClicked(null, allProjects().last(), null, null)
        // The grid activity is built from the intent that the click started.
        val grid = Robolectric.buildActivity(ProjectListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The archived list opens from the grid's own button.
        grid.findViewById<Button>(R.id.button_open_archived_projects)!!.performClick()
        val started = shadowOf(grid).nextStartedActivity
        assertEquals(ArchivedProjectListActivity::class.java.name, started.component?.className)
        val archive = Robolectric.buildActivity(ArchivedProjectListActivity::class.java, started).setup().get()
        // The archive's one show appearing shows its request was answered, and the assert then
        // checks that request's query.
        Screens.awaitTexts(archive, "Show forty-two")
        assertTrue(TestServer.requests.toString(), TestServer.requests.any { it.startsWith("/channelone/shows.json") && "shows_list=archived" in it })
    }

    /** A collection row longer than the row limit shows the first videos and, after them, the tile to all of its videos. */
    @Test
    fun aLongCollectionRowEndsWithItsAllVideosTile() {
        // The collection has 21 videos, one more than the row shows.
        val videos = (1..21).joinToString(",") { """{"id":$it,"title":"Video $it"}""" }
        TestServer.answer(
            mapOf(
                "/channelone/app_collections" to """{"app_collections":[{"id":1,"collection_id":77,"title":"Best"}]}""",
                "/channelone/videos/selections/77.json" to """{"videos":[$videos]}""",
            ),
        )
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val projects = ProjectsFragment()
        main.transactionDispatcher.addFragment(projects)
        // Casts each adapter item to ListRow, so any other kind of item would throw.
        fun rows() = (0 until projects.arrayObjectAdapter.size()).map { projects.arrayObjectAdapter.get(it) as ListRow }
        // selecting in the last row asks for the next collection rows
        Screens.await({ "rows ${rows()}" }) { projects.onItemViewSelectedListener != null && rows().size == 3 }
        // Passes the last row and null for the other arguments.
        projects.onItemViewSelectedListener.onItemSelected(null, null, null, rows().last())
        fun best() = rows().firstOrNull { it.headerItem.name == "BEST" }?.adapter.let { a -> (0 until (a?.size() ?: 0)).map { a!!.get(it) } }
        // Waits until the row headed "BEST", the collection title in upper case, has items.
        Screens.await({ "best ${best()}; asked ${TestServer.requests}" }) { best().isNotEmpty() }

        // The row shows videos 1 to 20 followed by the tile, whose action joins the collection
        // title and id as "Best+77".
        assertEquals((1..20).toList() + "Best+77", best().map { (it as? ProjectVideo)?.id ?: (it as ActionItem).action })
    }
}

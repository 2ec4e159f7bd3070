package ru.obsavel.android.tv.content

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.leanback.widget.ListRow
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.ui.fragment.project.ProjectDetailsFragment
import ru.obsavel.android.tv.ui.activity.ProjectDetailsActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television")
class ProjectTest {
    @Before
    fun setUp() = Screens.deviceId()

    @Test
    fun aProjectShowsItsRubricsWithTheirVideos() {
        TestServer.answer(
            mapOf(
                "/channelone/shows/41" to """{"show":{"id":41,"title":"Project forty-one","description":"About it",
                    "rubrics":[{"id":1,"title":"Episodes","position":1,"content_collections_ids":[77]}]}}""",
                "/channelone/videos/selections/77.json" to """{"videos":[{"id":51,"title":"Video fifty-one"}]}""",
            ),
        )
        val intent = Intent(ApplicationProvider.getApplicationContext(), ProjectDetailsActivity::class.java)
            .putExtra(ProjectDetailsActivity.PROJECT_ID, "41")
        val activity: ProjectDetailsActivity = Robolectric.buildActivity(ProjectDetailsActivity::class.java, intent).setup().get()

        Screens.awaitTexts(activity, "Project forty-one", "About it")
        // the rubric rows sit below the overview, where the leanback list lays out no cards: its adapter holds them
        val details = activity.supportFragmentManager.fragments.filterIsInstance<ProjectDetailsFragment>().single()
        Screens.await({ "rows ${details.adapter}" }) {
            (0 until details.adapter.size()).map { details.adapter.get(it) }.filterIsInstance<ListRow>().any { row ->
                row.headerItem.name == "Episodes" && (row.adapter.get(0) as ProjectVideo).title == "Video fifty-one"
            }
        }
    }
}

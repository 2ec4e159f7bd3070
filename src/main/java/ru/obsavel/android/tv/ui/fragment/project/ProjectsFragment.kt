/*
 * Builds a TV browse screen of card rows: recent project videos, all projects with a trailing
 * action card, popular videos, and more rows appended as the view model emits dynamic video rows.
 * onCreate starts the first loads, attaches each row to a ProjectsViewModel flow, then installs
 * the listeners. Selection drives an ambilight effect for project videos in the first row and asks
 * the view model for the next row once the last row is reached. Clicks are routed by item type to
 * the project list, a video grid, the player or project details. Favorite projects and channel
 * items reload on every start, and the ambilight fades on pause.
 */
package ru.obsavel.android.tv.ui.fragment.project

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.lifecycle.coroutineScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.Show
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.channelOne.project.ChannelOneVideoProvider
import ru.obsavel.android.tv.ui.CustomListRowPresenter
import ru.obsavel.android.tv.ui.ProjectsViewModel
import ru.obsavel.android.tv.ui.activity.ProjectDetailsActivity
import ru.obsavel.android.tv.ui.activity.ProjectListActivity
import ru.obsavel.android.tv.ui.cardview.ActionItem
import ru.obsavel.android.tv.ui.cardview.ProjectCardView
import ru.obsavel.android.tv.ui.cardview.ProjectVideoCardView
import ru.obsavel.android.tv.ui.cardview.ProjectVideoCardViewTypeOne
import ru.obsavel.android.tv.ui.custom.AmbilightController
import ru.obsavel.android.tv.ui.custom.AmbilightView
import ru.obsavel.android.tv.ui.custom.IconHeaderItem
import ru.obsavel.android.tv.ui.custom.WhiteRowHeaderPresenter
import ru.obsavel.android.tv.ui.custom.addRow
import ru.obsavel.android.tv.ui.custom.addRowWithEmptyCheck
import ru.obsavel.android.tv.ui.custom.deRoundAllImageCards
import ru.obsavel.android.tv.ui.custom.launchProjectDetailsWithCornerMorph
import ru.obsavel.android.tv.ui.custom.navigateTo

@AndroidEntryPoint
class ProjectsFragment : Hilt_ProjectsFragment() {

    /**
     * Starts the three loads behind the first rows; onCreate calls it once, before the rows
     * subscribe to their flows.
     */
    private fun loadData() {
        projectViewModel.loadFavoriteShows()
        projectViewModel.loadLastProjectsVideos()
        projectViewModel.loadBrowseProjects()
    }

    override var focusRestorationKey: String? = "projects_browse"

    /**
     * The selection listener checks row positions in this adapter, so the order in which rows are
     * added decides which row counts as first and which as last.
     */
    var arrayObjectAdapter: ArrayObjectAdapter = ArrayObjectAdapter(
        CustomListRowPresenter().apply {
            shadowEnabled = false
            selectEffectEnabled = false
            headerPresenter = WhiteRowHeaderPresenter()
        }
    )
    private val projectViewModel by viewModels<ProjectsViewModel>()
    /**
     * Lazy because the activity's views are only reachable after attachment. If the activity has
     * no ambilight_view, the value is null and every ambilightController?. call is skipped.
     * Kotlin's lazy keeps a null result for the fragment's lifetime.
     */
    private val ambilightController by lazy {
        activity?.findViewById<AmbilightView>(R.id.ambilight_view)?.let { ambiView ->
            AmbilightController(ambiView, activity?.findViewById(R.id.background_dimmer))
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadData()

        addRow<ProjectVideoCardViewTypeOne>(
            arrayObjectAdapter,
            IconHeaderItem(getString(R.string.browse_projects_last).uppercase(), null),
            requestCard = null,
            emptyItemsFlow = projectViewModel.lastProjectsWithViews.map { videos -> videos },
            forceRowId = null
        )
        // The ActionItem carrying ALL_PROJECTS follows the project cards, and its empty strings
        // give the card no text. Clicking it opens ProjectListActivity instead of being split as a
        // "title+collectionId" action.
        arrayObjectAdapter.addRow<ProjectCardView>(
            this,
            IconHeaderItem(
                getString(R.string.projects_all).uppercase(),
                R.drawable.ic_menu_projects
            ),
            projectViewModel.getProjectsForMainPage(rowLimit),
            ActionItem(
                ALL_PROJECTS,
                "",
                "",
                resources.getDrawable(R.drawable.all_projects, null)
            )
        )
        addRow<ProjectVideoCardView>(
            arrayObjectAdapter,
            HeaderItem(getString(R.string.browse_projects_popular).uppercase()),
            requestCard = null,
            emptyItemsFlow = projectViewModel.popularVideo,
            forceRowId = null
        )

        // Each emission of dynamicVideos appends a new row while the fragment's lifecycle scope is
        // alive; repeated emissions add more rows.
        projectViewModel.dynamicVideos.onEach { row ->
            // A dynamic row whose list arrives empty is taken out until videos arrive.
            addRowWithEmptyCheck<ProjectVideoCardView>(
                arrayObjectAdapter,
                HeaderItem(row.title.uppercase()),
                emptyItemsFlow = ProjectsFragmentOnCreateInvokeSuspendMap1(row.data, this)
                    .combine(ProjectsFragmentOnCreateInvokeSuspendMap2(row.data, this, row)) { videos, card -> videos + listOfNotNull(card) },
            )
        }.launchIn(lifecycle.coroutineScope)

        // Assigned after the three fixed rows are queued; dynamic rows added later go into the
        // same adapter.
        adapter = arrayObjectAdapter

        onItemViewSelectedListener =
            OnItemViewSelectedListener { itemViewHolder, item, _, row ->
                if (arrayObjectAdapter.indexOf(row) == 0 &&
                    item is ProjectVideo
                ) {
                    ambilightController?.update(itemViewHolder, view)
                } else {
                    ambilightController?.fadeOut()
                }
                // Reaching the last row requests the next one
                if (arrayObjectAdapter.indexOf(row) == arrayObjectAdapter.size() - 1) {
                    projectViewModel.loadNextRow("smart_tv_projects")
                }
            }
        onItemViewClickedListener = OnItemViewClickedListener { itemViewHolder, item, _, row ->
            if (item is ActionItem) {
                if (item.action == ALL_PROJECTS) {
                    startActivity(Intent(requireContext(), ProjectListActivity::class.java))
                } else {
                    // The action is encoded as "title+collectionId"
                    val parts = item.action.split("+")
                    val title = parts.first()
                    val collectionId = parts.last()
                    navigateTo(
                        this@ProjectsFragment,
                        "project",
                        VideoGridViewFragment().apply {
                            arguments = bundleOf(
                                "collectionId" to collectionId,
                                "title" to title
                            )
                        })
                }
            } else if (item is ProjectVideo) {
                // upNext holds every Video in the clicked row's adapter, in row order and
                // including the clicked item. Items of other types are filtered out.
                PlayerActivity.play(
                    ChannelOneVideoProvider(
                        item,
                        upNext = ((row as ListRow).adapter as ArrayObjectAdapter).unmodifiableList<Any>()
                            .filterIsInstance<Video>()
                    ),
                    requireContext()
                )
            } else if (item is Show) {
                val intent = Intent(activity, ProjectDetailsActivity::class.java).apply {
                    putExtra("id", item.id)
                }
                // Uses the same corner radius that onResume passes to deRoundAllImageCards, so the
                // card's shape matches across the transition.
                requireActivity().launchProjectDetailsWithCornerMorph(
                    itemViewHolder.view,
                    intent,
                    resources.getDimension(R.dimen.lb_rounded_rect_corner_radius)
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Keeps the ambilight from staying lit while another screen, such as the player or
        // details, is in front.
        ambilightController?.fadeOut()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from the details transition, with the
        // leanback rounded-rect radius.
        deRoundAllImageCards(
            requireView(),
            resources.getDimension(R.dimen.lb_rounded_rect_corner_radius)
        )
    }

    override fun onStart() {
        super.onStart()
        // Unlike loadData, these loads repeat on every start, not only when the fragment is
        // created.
        projectViewModel.loadFavoriteProjects()
        projectViewModel.loadChannelViewItems()
    }


    companion object {
        /**
         * Matched exactly in the click listener. Any other ActionItem action is split on "+", so
         * this value must not be used as a collection action.
         */
        const val ALL_PROJECTS = "all_projects"
        const val NEW_VIDEOS_ROW_LIMIT = 10
    }
}

/*
 * Shows projects as a five-column leanback grid fed by paged Show data from a Hilt-provided
 * ProjectsViewModel. In onCreate the grid presenter, adapter and click listener are installed,
 * then each PagingData emitted by viewModel.projects is submitted to the shared adapter. Every
 * onStart sets the title view's button to open the archived project list and asks the view model
 * to load favorite projects. Every onResume calls deRoundAllImageCards on the fragment view with
 * the leanback corner radius. Clicking a Show opens its details screen through a corner-morph
 * launch.
 */
package ru.obsavel.android.tv.ui.fragment.project

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.leanback.paging.PagingDataAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridPresenter
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.DiffUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.obsavel.android.dao.model.tv.Show
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.ProjectsViewModel
import ru.obsavel.android.tv.ui.activity.ArchivedProjectListActivity
import ru.obsavel.android.tv.ui.activity.ProjectDetailsActivity
import ru.obsavel.android.tv.ui.cardview.ProjectCardView
import ru.obsavel.android.tv.ui.custom.deRoundAllImageCards
import ru.obsavel.android.tv.ui.custom.launchProjectDetailsWithCornerMorph
import ru.obsavel.android.tv.ui.util.FocusRestorable
import ru.obsavel.android.util.Log

@AndroidEntryPoint
class ProjectsGridViewFragment : Hilt_ProjectsGridViewFragment(), FocusRestorable {

    private val viewModel by viewModels<ProjectsViewModel>()

    /**
     * NONE mode skips locking. Two Shows count as the same item when their ids match, and as
     * unchanged only when they are fully equal, so a Show whose fields change but whose id stays
     * the same is updated in place.
     */
    private val projectsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PagingDataAdapter(ProjectCardView(), object : DiffUtil.ItemCallback<Show>() {
            override fun areContentsTheSame(oldItem: Show, newItem: Show): Boolean {
                return (oldItem == newItem)
            }

            override fun areItemsTheSame(oldItem: Show, newItem: Show): Boolean {
                return (oldItem.id == newItem.id)
            }
        })
    }

    companion object {
        /**
         * This value sets the grid's column count and is also passed to viewModel.projects.
         */
        const val NUM_COLUMNS = 5
    }

    override val focusRestorationKey: String = "projects_grid"

    private fun setupFragment() {
        val gridPresenter = VerticalGridPresenter()
        gridPresenter.numberOfColumns = NUM_COLUMNS
        setGridPresenter(
            gridPresenter
        )
        adapter = projectsAdapter
        setOnItemViewClickedListener(ItemViewClickedListener())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.menu_projects)
        setupFragment()

        // Collection starts in onCreate and runs in the lifecycle scope, so it is cancelled when
        // the fragment is destroyed.
        viewModel.projects(NUM_COLUMNS).onEach {
            projectsAdapter.submitData(it)
        }.launchIn(lifecycle.coroutineScope)
    }

    override fun onResume() {
        super.onResume()
        deRoundAllImageCards(requireView(), resources.getDimension(R.dimen.lb_rounded_rect_corner_radius))
    }

    override fun onStart() {
        super.onStart()
        (titleView as? CustomTitleView)?.setButtonListener {
            val intent = Intent(requireActivity(), ArchivedProjectListActivity::class.java)
            requireActivity().startActivity(intent)
        }
        // This call runs on every start, including after returning from another activity.
        viewModel.loadFavoriteProjects()
    }

    inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder?, item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?, row: Row?
        ) {
            // Clicks on items that are not a Show are ignored.
            if (item is Show) {
                Log.d("Item: $item")
                val intent = Intent(activity, ProjectDetailsActivity::class.java)
                // The project id is sent under the extra key "id".
                intent.putExtra("id", item.id)

                // The clicked card's view may be null, and it is passed on unchanged.
                launchProjectDetailsWithCornerMorph(
                    requireActivity(),
                    itemViewHolder?.view,
                    intent,
                    resources.getDimension(R.dimen.lb_rounded_rect_corner_radius)
                )
            }
        }
    }
}

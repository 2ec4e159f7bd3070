/*
 * Presents archived shows as a paged Leanback grid of NUM_COLUMNS columns and opens a show's
 * details screen when a card is clicked. onCreate wires the presenter, adapter and click listener
 * first, then pushes each PagingData from ArchivedProjectsViewModel into the adapter. It also
 * mirrors the adapter's refresh state onto the host activity's progress indicator.
 */
package ru.obsavel.android.tv.ui.fragment.projectsArchived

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
import androidx.paging.LoadState
import androidx.recyclerview.widget.DiffUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.obsavel.android.dao.model.tv.Show
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.ProjectDetailsActivity
import ru.obsavel.android.tv.ui.cardview.ProjectCardView
import ru.obsavel.android.tv.ui.custom.deRoundAllImageCards
import ru.obsavel.android.tv.ui.custom.launchProjectDetailsWithCornerMorph
import ru.obsavel.android.tv.ui.fragment.LoadingState
import ru.obsavel.android.tv.ui.util.FocusRestorable
import ru.obsavel.android.util.Log

@AndroidEntryPoint
class ArchivedProjectsGridViewFragment :
    Hilt_ArchivedProjectsGridViewFragment(),
    FocusRestorable {

    companion object {
        /**
         * Also passed as the page size, so each loaded page of 5 shows fills exactly one grid row.
         */
        const val NUM_COLUMNS = 5
    }

    private val viewModel: ArchivedProjectsViewModel by viewModels()

    override val focusRestorationKey = "archived_projects_grid"

    /**
     * Items are matched by id, and a matched card is rebound only when the whole Show differs by
     * equals.
     */
    private val archivedProjectsAdapter: PagingDataAdapter<Show> by lazy {
        PagingDataAdapter<Show>(ProjectCardView(), object : DiffUtil.ItemCallback<Show>() {
            override fun areItemsTheSame(oldItem: Show, newItem: Show) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Show, newItem: Show) = oldItem == newItem
        })
    }

    /**
     * Runs before any data is collected, so submitData always targets the adapter that is already
     * installed in the grid.
     */
    private fun setupFragment() {
        gridPresenter = VerticalGridPresenter().apply {
            numberOfColumns = NUM_COLUMNS
        }
        adapter = archivedProjectsAdapter
        onItemViewClickedListener = ItemViewClickedListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.browse_projects_archived)
        setupFragment()

        // Both collectors run in the lifecycle scope, so they stop when the fragment is destroyed;
        // onCreate starts one pair per fragment instance.
        viewModel
            .archivedProject(NUM_COLUMNS)
            .onEach {
                archivedProjectsAdapter.submitData(it)
            }
            .launchIn(lifecycle.coroutineScope)

        archivedProjectsAdapter
            .loadStateFlow
            .onEach {
                // Only refresh loads toggle progress, and append loads leave it alone; a host
                // activity that is not a LoadingState gets no indicator.
                if (it.refresh is LoadState.Loading) (requireActivity() as? LoadingState)?.showProgress()
                else (requireActivity() as? LoadingState)?.hideProgress()
            }
            .launchIn(lifecycle.coroutineScope)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the card corners are reset with the Leanback rounded-rect
        // radius each time the grid becomes visible again.
        requireView().deRoundAllImageCards(resources.getDimension(R.dimen.lb_rounded_rect_corner_radius))
    }

    private inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(
            viewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?,
        ) {
            // Clicks on anything other than a Show are ignored.
            if (item is Show) {
                Log.d("Item: $item")
                val intent = Intent(activity, ProjectDetailsActivity::class.java)
                intent.putExtra("id", item.id)
                // ProjectDetailsActivity must read the same "id" and "is_archive" keys.
                intent.putExtra("is_archive", true)
                // viewHolder can be null, in which case a null view is passed on.
                launchProjectDetailsWithCornerMorph(requireActivity(), viewHolder?.view, intent,
                    resources.getDimension(R.dimen.lb_rounded_rect_corner_radius))
            }
        }
    }
}

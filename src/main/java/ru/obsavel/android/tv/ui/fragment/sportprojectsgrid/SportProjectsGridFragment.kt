/*
 * Shows sport shows as a five-column leanback grid filled from paged data, and opens a details
 * screen when a card is clicked. onCreate sets the title and calls setupFragment, which wires the
 * presenter, the shared adapter and the click listener. It then collects two flows on the fragment
 * lifecycle scope. The view model's paging stream feeds the adapter. The adapter's load state
 * drives the host activity's progress indicator. onResume calls deRoundAllImageCards on the root
 * view with the rounded-rect corner radius.
 */
package ru.obsavel.android.tv.ui.fragment.sportprojectsgrid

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
class SportProjectsGridFragment : Hilt_SportProjectsGridFragment(), FocusRestorable {

    companion object {
        /**
         * Also passed to the view model as the paging page size, so paging is tied to the grid
         * width.
         */
        const val NUM_COLUMNS = 5
    }

    override val focusRestorationKey = "sport_projects_grid"

    val viewModel: SportProjectsViewModel by viewModels()

    /**
     * Built lazily once, so setupFragment and both flow collectors work on the same adapter
     * instance; items count as the same show when their id matches, and are redrawn when equals
     * reports a change.
     */
    val sportProjectsAdapter: PagingDataAdapter<Show> by lazy {
        PagingDataAdapter(ProjectCardView(), object : DiffUtil.ItemCallback<Show>() {
            override fun areItemsTheSame(oldItem: Show, newItem: Show): Boolean = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Show, newItem: Show): Boolean = oldItem == newItem
        })
    }

    private fun setupFragment() {
        val gridPresenter = VerticalGridPresenter()
        gridPresenter.numberOfColumns = NUM_COLUMNS
        setGridPresenter(gridPresenter)
        adapter = sportProjectsAdapter
        onItemViewClickedListener = ItemViewClickedListener()
    }

    inner class ItemViewClickedListener : OnItemViewClickedListener {
        /**
         * Clicks on items that are not Show do nothing; the card view may be null and is passed on
         * as is.
         */
        override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
            if (item is Show) {
                Log.d("Item: $item")
                val intent = Intent(activity, ProjectDetailsActivity::class.java)
                // The details screen gets only the show's id and type as extras.
                intent.putExtra("id", item.id)
                intent.putExtra("type", item.type)
                launchProjectDetailsWithCornerMorph(
                    requireActivity(),
                    itemViewHolder?.view,
                    intent,
                    resources.getDimension(R.dimen.lb_rounded_rect_corner_radius)
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.browse_projects_sport)
        setupFragment()
        // A new Pager is built on each onCreate, and collection lasts for the fragment's lifecycle
        // rather than its view's.
        viewModel.sportProjects(NUM_COLUMNS)
            .onEach { data ->
                sportProjectsAdapter.submitData(data)
            }
            .launchIn(lifecycle.coroutineScope)
        sportProjectsAdapter.loadStateFlow.onEach { state ->
            val parentActivity = (requireActivity() as? LoadingState)
            // Only a refresh in progress shows the spinner; any other refresh state, including an
            // error, hides it.
            if (state.refresh is LoadState.Loading) {
                parentActivity?.showProgress()
            } else {
                parentActivity?.hideProgress()
            }
        }.launchIn(lifecycle.coroutineScope)

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the details screen launched with the
        // corner morph.
        deRoundAllImageCards(requireView(), resources.getDimension(R.dimen.lb_rounded_rect_corner_radius))
    }
}

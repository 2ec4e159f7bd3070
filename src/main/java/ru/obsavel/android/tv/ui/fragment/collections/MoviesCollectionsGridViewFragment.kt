/*
 * Shows movie collections as a paged four-column Leanback grid and opens a movie list screen when
 * one is clicked. onCreate sets the grid presenter, adapter and click listener, then starts two
 * coroutines. One mirrors the adapter's refresh load state onto the host activity's progress
 * indicator. The other pushes each PagingData from the view model into the adapter. Both
 * collectors run while the fragment is at least CREATED.
 */
package ru.obsavel.android.tv.ui.fragment.collections

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.leanback.paging.PagingDataAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridPresenter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.DiffUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.tv.ui.activity.MoviesListActivity
import ru.obsavel.android.tv.ui.cardview.CollectionCardView
import ru.obsavel.android.tv.ui.fragment.LoadingState
import ru.obsavel.android.tv.ui.fragment.movieDetails.MoviesViewModel
import ru.obsavel.android.tv.ui.util.FocusRestorable

@AndroidEntryPoint
class MoviesCollectionsGridViewFragment : Hilt_MoviesCollectionsGridViewFragment(), FocusRestorable {
    override val focusRestorationKey: String = "movies_collections_grid"

    private val moviesViewModel: MoviesViewModel by viewModels()
    /**
     * Created on first access in onCreate. The diff callback treats two items as the same
     * collection when their ids match, and as unchanged only when the whole objects are equal.
     */
    private val movieAdapter: PagingDataAdapter<Collection> by lazy(LazyThreadSafetyMode.NONE) {
        PagingDataAdapter(
            CollectionCardView(),
            object : DiffUtil.ItemCallback<Collection>() {
                override fun areItemsTheSame(oldItem: Collection, newItem: Collection): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: Collection,
                    newItem: Collection
                ): Boolean = oldItem == newItem
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Подборки"
        val presenter: VerticalGridPresenter = VerticalGridPresenter().apply {
            numberOfColumns = NUM_COLUMNS
        }
        gridPresenter = presenter
        adapter = movieAdapter
        onItemViewClickedListener = ItemViewClickedListener()

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                movieAdapter.loadStateFlow.collectLatest { loadStates ->
                    val state = loadStates.refresh
                    // Only the refresh state drives the indicator, so loading later pages while
                    // scrolling does not show it. If the activity does not implement LoadingState,
                    // nothing is shown or hidden.
                    if (state is LoadState.Loading) {
                        (requireActivity() as? LoadingState)?.showProgress()
                    } else {
                        (requireActivity() as? LoadingState)?.hideProgress()
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // collectLatest cancels a pending submitData when a newer PagingData arrives, so
                // the adapter only ever finishes the latest one.
                moviesViewModel.collections(NUM_COLUMNS).collectLatest { pagingData ->
                    movieAdapter.submitData(pagingData)
                }
            }
        }
    }

    inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder?, item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?, row: Row?
        ) {
            // Clicks on anything other than a Collection are ignored.
            if (item is Collection) {
                // A null name is passed as an empty string and a null movieIds as an empty list.
                MoviesListActivity.start(requireActivity(), item.name ?: "", item.desc, item.id, item.movieIds.orEmpty())
            }
        }
    }

    companion object {
        /**
         * Sets both the grid's column count and the value passed to the view model's collections
         * request.
         */
        const val NUM_COLUMNS = 4
    }
}

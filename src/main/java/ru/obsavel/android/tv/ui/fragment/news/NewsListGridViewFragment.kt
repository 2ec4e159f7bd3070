/*
 * Shows a paged grid of news videos, optionally limited to a rubric taken from the fragment
 * arguments, and plays a clicked video. onCreate wires the grid presenter and the paging adapter,
 * mirrors the adapter's refresh state onto the hosting activity's progress indicator, and feeds
 * the view model's paged flow into the adapter. Both flows are collected on the fragment lifecycle
 * scope. A click stores the item's grid position under a shared key before starting the player.
 */
package ru.obsavel.android.tv.ui.fragment.news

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
import ru.obsavel.android.dao.model.tv.NewsVideo
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.channelOne.project.ChannelOneVideoProvider
import ru.obsavel.android.tv.ui.cardview.NewsCardView
import ru.obsavel.android.tv.ui.fragment.LoadingState
import ru.obsavel.android.tv.ui.util.FocusRestorable
import ru.obsavel.android.tv.ui.util.LeanbackFocusRestoration

@AndroidEntryPoint
class NewsListGridViewFragment : Hilt_NewsListGridViewFragment(), FocusRestorable {

    private val newsViewModel: NewsViewModel by viewModels()
    /**
     * Null when there are no arguments or no rubric entry; the title then falls back to the
     * generic news string and the view model is asked for news with a null rubric.
     */
    private val rubric: String? by lazy { arguments?.getString(ARG_RUBRIC) }
    private val newsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PagingDataAdapter(
            presenter = NewsCardView(),
            diffCallback = object : DiffUtil.ItemCallback<NewsVideo>() {
                // Both checks compare hashCode, so an item whose hash changes is treated as a
                // removed item plus a new one rather than an in-place update.
                override fun areItemsTheSame(
                    oldItem: NewsVideo,
                    newItem: NewsVideo
                ): Boolean = oldItem.hashCode() == newItem.hashCode()

                override fun areContentsTheSame(
                    oldItem: NewsVideo,
                    newItem: NewsVideo
                ): Boolean = oldItem.hashCode() == newItem.hashCode()
            }
        )
    }

    /**
     * Same constant the click listener saves under, so saved and restored focus refer to the same
     * entry.
     */
    override val focusRestorationKey: String = FOCUS_KEY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = rubric ?: getString(R.string.news_screen)

        // Runs on every fragment creation, before the paged flow below is requested.
        newsViewModel.invalidateNewsCache()

        // Inside apply, this is the presenter, so the fragment receives a grid of NUM_COLUMNS
        // columns.
        VerticalGridPresenter().apply {
            setNumberOfColumns(NUM_COLUMNS)
            setGridPresenter(this)
        }

        adapter = newsAdapter
        onItemViewClickedListener = ItemViewClickedListener()

        newsAdapter.loadStateFlow
            .onEach { loadState ->
                val loadingState = requireActivity() as? LoadingState

                // Only the initial or refresh load shows progress; appending pages while scrolling
                // does not.
                if (loadState.refresh is LoadState.Loading) {
                    loadingState?.showProgress()
                } else {
                    loadingState?.hideProgress()
                }
            }
            .launchIn(lifecycle.coroutineScope)

        // Each emitted PagingData replaces the adapter's contents through submitData.
        newsViewModel
            .news(20, rubric)
            .onEach(newsAdapter::submitData)
            .launchIn(lifecycle.coroutineScope)
    }

    inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?,
        ) {
            // Null or non-NewsVideo items are ignored.
            val newsVideo = item as? NewsVideo ?: return
            // Remember the clicked position so focus can be restored on return
            val focusIndex = newsAdapter.differ.snapshot().indexOf(newsVideo)
                .takeIf { it >= 0 } ?: 0
            // If the item is not found in the current snapshot, index 0 is saved instead of -1.
            LeanbackFocusRestoration.get().save(FOCUS_KEY, 0, focusIndex)
            PlayerActivity.play(
                videoProvider = ChannelOneVideoProvider(
                    video = newsVideo,
                    isNews = true,
                    rubric = rubric,
                ),
                context = requireContext(),
            )
        }
    }

    companion object {
        const val FOCUS_KEY = "news_grid"

        const val ARG_RUBRIC = "rubric"

        const val NUM_COLUMNS = 5
    }
}

/*
 * Shows the videos of one collection as a paged, five-column leanback grid and starts playback
 * when one is clicked. onCreate reads the title and collection id from the arguments and attaches
 * the adapter. It then collects two flows on the lifecycle scope: the adapter's load states drive
 * the host activity's progress indicator, and the view model's paging stream for the collection
 * feeds the adapter. A clicked ProjectVideo is handed to PlayerActivity through a
 * ChannelOneVideoProvider for the same collection.
 */
package ru.obsavel.android.tv.ui.fragment.project

import android.os.Bundle

import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalGridPresenter
import androidx.lifecycle.coroutineScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.DiffUtil
import androidx.leanback.paging.PagingDataAdapter

import dagger.hilt.android.AndroidEntryPoint

import kotlin.LazyThreadSafetyMode
import kotlin.lazy

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.channelOne.project.ChannelOneVideoProvider
import ru.obsavel.android.tv.ui.cardview.ProjectVideoCardView
import ru.obsavel.android.tv.ui.fragment.LoadingState
import ru.obsavel.android.tv.ui.util.FocusRestorable

@AndroidEntryPoint
class VideoGridViewFragment : Hilt_VideoGridViewFragment(), FocusRestorable {

    companion object {
        /**
         * Used both as the presenter's column count and as an argument to viewModel.videos, so the
         * grid width and the paging request always share one value.
         */
        const val NUM_COLUMNS = 5
        const val TITLE_KEY = "title"
        const val COLLECTION_ID_KEY = "collectionId"
    }

    override val focusRestorationKey: String = "video_grid"

    private val viewModel: ProjectsVideoViewModel by viewModels()

    private val titleVideo by lazy { arguments?.getString(TITLE_KEY) ?: "" }
    private val videoAdapter: PagingDataAdapter<ProjectVideo> by lazy(LazyThreadSafetyMode.NONE) {
        PagingDataAdapter(
            ProjectVideoCardView(),
            object :
                DiffUtil.ItemCallback<ProjectVideo>() {
                // Both callbacks compare only hashCode, so two items count as the same item, and
                // as unchanged, exactly when their hash codes are equal.
                override fun areItemsTheSame(
                    oldItem: ProjectVideo,
                    newItem: ProjectVideo
                ): Boolean =
                    oldItem.hashCode() == newItem.hashCode()

                override fun areContentsTheSame(
                    oldItem: ProjectVideo,
                    newItem: ProjectVideo
                ): Boolean =
                    oldItem.hashCode() == newItem.hashCode()
            }
        )
    }
    private val collectionId: Int by lazy {
        // A missing argument gives 0, while a non-numeric string makes toInt throw
        // NumberFormatException.
        arguments?.getString(COLLECTION_ID_KEY)?.toInt() ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = titleVideo
        // Reset the cached collection only on a fresh creation, not when the
        // fragment is being restored from saved state.
        if (savedInstanceState == null) {
            viewModel.invalidateCollectionCache(collectionId)
        }
        gridPresenter = VerticalGridPresenter().apply { numberOfColumns = NUM_COLUMNS }
        adapter = videoAdapter

        videoAdapter.loadStateFlow
            .onEach {
                // If the host activity does not implement LoadingState, the safe cast gives null
                // and the progress calls are skipped.
                val state = requireActivity() as? LoadingState
                // Only the refresh state shows progress, so appending or prepending pages hides
                // it.
                if (it.refresh is LoadState.Loading) {
                    state?.showProgress()
                } else {
                    state?.hideProgress()
                }
            }
            .launchIn(lifecycle.coroutineScope)
        viewModel.videos(collectionId, NUM_COLUMNS)
            .onEach {
                videoAdapter.submitData(it)
            }
            .launchIn(lifecycle.coroutineScope)

        setOnItemViewClickedListener { _, item, _, _ ->
            if (item is ProjectVideo) {
                PlayerActivity.play(
                    ChannelOneVideoProvider(
                        video = item as Video,
                        collectionIds = listOf(collectionId)
                    ),
                    requireContext()
                )
            }
        }
    }
}

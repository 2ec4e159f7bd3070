/*
 * Shows one rubric's videos as a five-column Leanback grid and plays a video when it is clicked.
 * On creation it reads the project and rubric ids from the host activity's intent, asks
 * OneProjectViewModel to load the rubric, and attaches a paging adapter. Two coroutines then
 * collect the view model's flows. The rubric load status drives the activity's progress indicator
 * and the grid title, and the paged videos are submitted to the adapter. The click listener takes
 * collections from the loaded rubric, if there is one, and hands them to the player.
 */
package ru.obsavel.android.tv.ui.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.leanback.paging.PagingDataAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridPresenter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.channelOne.project.ChannelOneVideoProvider
import ru.obsavel.android.tv.ui.OneProjectViewModel
import ru.obsavel.android.tv.ui.activity.ProjectVideoListActivity
import ru.obsavel.android.tv.ui.cardview.ProjectVideoCardView
import ru.obsavel.android.tv.ui.util.FocusRestorable

@AndroidEntryPoint
class RubricVideosGridViewFragment : Hilt_RubricVideosGridViewFragment(), FocusRestorable {

    companion object {
        const val NUM_COLUMNS = 5
    }

    private val viewModel: OneProjectViewModel by viewModels()

    /**
     * Items match by id alone, while contents also compare title and image, so a renamed video
     * rebinds its card in place. The adapter is only touched from onCreate and main-dispatcher
     * collectors, so an unsynchronized lazy is enough.
     */
    private val projectVideoAdapter: PagingDataAdapter<ProjectVideo> by lazy(LazyThreadSafetyMode.NONE) {
        PagingDataAdapter(
            ProjectVideoCardView(),
            object : DiffUtil.ItemCallback<ProjectVideo>() {
                override fun areContentsTheSame(
                    oldItem: ProjectVideo, newItem: ProjectVideo
                ): Boolean = oldItem.id == newItem.id
                        && oldItem.title == newItem.title
                        && oldItem.image == newItem.image

                override fun areItemsTheSame(
                    oldItem: ProjectVideo, newItem: ProjectVideo
                ): Boolean = oldItem.id == newItem.id
            },
        )
    }

    /**
     * These ids are read lazily because the activity is not reachable at construction; a missing
     * extra yields 0.
     */
    private val rubricId by lazy {
        requireActivity().intent.getIntExtra("rubric", 0)
    }

    private val projectId by lazy {
        requireActivity().intent.getIntExtra("project", 0)
    }

    override val focusRestorationKey: String = "rubric_videos_grid"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model survives configuration changes, so the rubric is requested on first
        // creation or when the view model holds no loaded rubric; a loaded state is reused.
        if (savedInstanceState == null || viewModel.rubricState.value !is LoadStatus.Success) {
            viewModel.loadRubric(projectId, rubricId)
        }

        val gridPresenter = VerticalGridPresenter().apply { numberOfColumns = NUM_COLUMNS }
        setGridPresenter(gridPresenter)
        adapter = projectVideoAdapter
        (activity as ProjectVideoListActivity).showProgress()
        setOnItemViewClickedListener(ItemViewClickedListener())

        lifecycle.coroutineScope.launch {
            // Collection restarts whenever the lifecycle reaches CREATED and is cancelled on
            // destroy.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.rubricState.collect {
                        when (it) {
                            is LoadStatus.Loading -> {
                                (activity as ProjectVideoListActivity).showProgress()
                            }
                            is LoadStatus.Success -> {
                                // The first component of the success data is the rubric, the same
                                // value the click listener reads as first.
                                it.data?.let { (rubric) ->
                                    title = rubric.name
                                }
                                (activity as ProjectVideoListActivity).hideProgress()
                            }
                            else -> {
                                (activity as ProjectVideoListActivity).showProgress()
                            }
                        }
                    }
                }
                launch {
                    // submitData suspends for as long as a PagingData generation is in use, so
                    // collectLatest cancels it when a new generation is emitted; a plain collect
                    // would never take the next one.
                    viewModel.rubricsVideosWithViews.collectLatest { projectVideos ->
                        projectVideoAdapter.submitData(projectVideos)
                    }
                }
            }
        }
    }

    inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder,
            item: Any,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
            if (item !is ProjectVideo) return

            // If the rubric is not loaded or its data is null, collections is null and is passed
            // on as null collectionIds.
            val collections = viewModel.rubricState.value.let {
                if (it is LoadStatus.Success) {
                    it.data?.first?.collections
                } else null
            }

            PlayerActivity.play(
                video = ChannelOneVideoProvider(
                    (item as Video),
                    collectionIds = collections
                ),
                context = requireContext()
            )
        }
    }
}

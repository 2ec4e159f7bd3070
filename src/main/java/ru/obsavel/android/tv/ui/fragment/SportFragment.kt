/*
 * Builds a Leanback browse screen of sport content. onCreate fills one fragment-lifetime adapter
 * with three kinds of rows: a hidden-until-filled schedule row, a row of shows, and one row for
 * each collection that viewModel.dynamicVideos emits. onViewCreated attaches that adapter and two
 * listeners. The selection listener asks for the next row when focus nears the bottom. The click
 * listener dispatches on item type: schedule items and videos start PlayerActivity, action cards
 * open a video grid, and shows open a details activity.
 */
package ru.obsavel.android.tv.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.ListRow
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.dao.model.tv.Show
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.channelOne.project.ChannelOneVideoProvider
import ru.obsavel.android.tv.player.channelOne.stream.ChannelOneStreamProvider
import ru.obsavel.android.tv.ui.CustomListRowPresenter
import ru.obsavel.android.tv.ui.activity.ProjectDetailsActivity
import ru.obsavel.android.tv.ui.cardview.ActionItem
import ru.obsavel.android.tv.ui.cardview.ImageOnlyProjectCardView
import ru.obsavel.android.tv.ui.cardview.ProjectVideoCardView
import ru.obsavel.android.tv.ui.cardview.StreamCardView
import ru.obsavel.android.tv.ui.custom.IconHeaderItem
import ru.obsavel.android.tv.ui.custom.addRow
import ru.obsavel.android.tv.ui.custom.addRowHidden
import ru.obsavel.android.tv.ui.custom.navigateTo
import ru.obsavel.android.tv.ui.fragment.project.VideoGridViewFragment

@AndroidEntryPoint
class SportFragment : Hilt_SportFragment() {
    private val viewModel by viewModels<SportViewModel>()
    private val scheduleViewModel by viewModels<ScheduleViewModel>()

    /**
     * One adapter lives as long as the fragment, and onCreate adds its rows once, so a recreated
     * view shows the same rows again instead of a second copy.
     */
    private var arrayObjectAdapter: ArrayObjectAdapter = ArrayObjectAdapter(CustomListRowPresenter())

    /**
     * The suppression covers the resources.getDrawable(id, null) call used for the action card
     * icon.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs once per fragment instance, not once per view, so returning to a rebuilt view
        // does not reload sports.
        viewModel.loadSports()

        //Schedule row
        arrayObjectAdapter.addRowHidden<StreamCardView>(
            this,
            IconHeaderItem(getString(R.string.sport_row_schedule).uppercase(), null),
            scheduleViewModel.sportBroadcasts
        )

        // The header text is empty, so this row of shows appears without a visible title.
        arrayObjectAdapter.addRow<ImageOnlyProjectCardView>(
            this,
            IconHeaderItem("", null),
            viewModel.sportsState
        )

        // Each dynamic collection becomes its own row; large ones get an "all videos" action card
        viewModel.dynamicVideos.onEach {
            // Emissions are handled one after another, so each new row waits at least 300 ms after
            // the previous one was handled.
            delay(300L)
            // The action card depends on the list size at emission time only. The
            // "title+collectionId" string is split apart again in the click handler.
            arrayObjectAdapter.addRow<ProjectVideoCardView>(
                this@SportFragment,
                HeaderItem(it.title),
                it.data,
                if (it.data.value.size > ROW_LIMIT) ActionItem(
                    "${it.title}+${it.collectionId}",
                    resources.getDrawable(R.drawable.all_videos, null)
                ) else null
            )
        }.launchIn(lifecycleScope)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view is rebuilt with each onViewCreated, so the same adapter and its existing rows
        // are attached again.
        adapter = arrayObjectAdapter
        setOnItemViewSelectedListener { itemViewHolder, item, rowViewHolder, row ->
            if (arrayObjectAdapter.size() - arrayObjectAdapter.indexOf(row) <= 2) {
                viewModel.loadNextRow()
            }
        }
        setOnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->

            when (item) {
                is ScheduleItem -> {
                    PlayerActivity.play(
                        ChannelOneStreamProvider(item.id),
                        requireContext()
                    )
                }
                is ActionItem -> {
                    // first() and last() take the ends of the split. For "Football+Cup+42", the
                    // title becomes "Football" and the collectionId becomes "42".
                    val parts = item.action.split("+")
                    val title = parts.first()
                    val collectionId = parts.last()
                    navigateTo(
                        this,
                        "sport",
                        VideoGridViewFragment()
                            .apply {
                                // The grid fragment reads its collection and title from these
                                // argument keys.
                                arguments = bundleOf("collectionId" to collectionId, "title" to title)
                            })
                }
                is ProjectVideo -> {
                    // The playlist is every Video in the clicked row, in row order. This lets the
                    // player continue through that row.
                    PlayerActivity.play(
                        ChannelOneVideoProvider(
                            item as Video,
                            playlist = ((row as ListRow).adapter as ArrayObjectAdapter)
                                .unmodifiableList<Any>()
                                .filterIsInstance<Video>()
                        ), requireContext()
                    )
                }
                is Show -> {
                    val intent = Intent(activity, ProjectDetailsActivity::class.java)
                    intent.putExtra("id", item.id)

                    // For a Show, the item view is cast to ImageCardView. When it has no main
                    // image, the activity starts without a shared-element transition.
                    val img = (itemViewHolder.view as ImageCardView).mainImageView
                    val options = if (img != null) {
                        // "hero" names the shared element. The details activity must use the same
                        // transition name for the image to animate.
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                            requireActivity(),
                            img,
                            "hero"
                        ).toBundle()
                    } else {
                        null
                    }
                    startActivity(intent, options)
                }
            }
        }
    }
}

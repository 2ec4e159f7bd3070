/*
 * Builds a Leanback browse screen of sport content from rows on one shared ArrayObjectAdapter: a
 * broadcasts row pinned at position 0, a one-card "all projects" row, and project video rows
 * appended as a flow emits them. onCreate starts loading in both view models and wires the rows
 * into the adapter before any view exists. onViewCreated binds that adapter and installs the
 * selection and click listeners. Selecting a row near the end asks the view model for another row,
 * and clicks dispatch by item type to the player, grid fragments or the project details screen. A
 * clock overlay is attached with the view, told on each selection whether the row is the
 * broadcasts row, and detached when the view is destroyed.
 */
package ru.obsavel.android.tv.ui.fragment.sport

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.lifecycle.coroutineScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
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
import ru.obsavel.android.tv.ui.custom.addRowWithEmptyCheck
import ru.obsavel.android.tv.ui.custom.deRoundAllImageCards
import ru.obsavel.android.tv.ui.custom.launchProjectDetailsWithCornerMorph
import ru.obsavel.android.tv.ui.custom.navigateTo
import ru.obsavel.android.tv.ui.fragment.ClockOverlay
import ru.obsavel.android.tv.ui.fragment.project.VideoGridViewFragment
import ru.obsavel.android.tv.ui.fragment.schedule.ScheduleViewModel
import ru.obsavel.android.tv.ui.fragment.sportprojectsgrid.SportProjectsGridFragment
import ru.obsavel.android.util.Log

@AndroidEntryPoint
class SportFragment : Hilt_SportFragment() {

    override val focusRestorationKey = "sport_browse"

    val viewModel: SportViewModel by viewModels()
    private val scheduleViewModel: ScheduleViewModel by viewModels()
    val clockOverlay = ClockOverlay()

    /**
     * Created with the fragment rather than the view, so onCreate can add rows before
     * onViewCreated assigns it as the browse adapter; rows survive a view recreation.
     */
    var arrayObjectAdapter: ArrayObjectAdapter =
        ArrayObjectAdapter(CustomListRowPresenter())

    companion object {
        // Action tag of the single all-projects card. The click listener compares
        // ActionItem.action against it to tell this card apart from the "title+collectionId"
        // show-all cards.
        const val ALL_PROJECTS = "all_sport_projects"
    }

    override fun onDestroyView() {
        // Pairs with the attach in onViewCreated, which is tied to the view lifecycle owner.
        clockOverlay.detach()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val radiusPx = resources.getDimension(R.dimen.lb_rounded_rect_corner_radius)
        // Runs on every resume with the Leanback rounded-rect radius, so cards are handled again
        // after returning from the player or the details screen.
        deRoundAllImageCards(requireView(), radiusPx)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Started in onCreate, so loading runs once per fragment instance and not again when only
        // the view is recreated.
        scheduleViewModel.loadSportBroadcasts()
        viewModel.loadSports()

        Log.d("onViewCreated", "$savedInstanceState")

        // 1. Sport broadcasts, inserted at the top
        run {
            val headerName = getString(R.string.sport_broadcasts).uppercase()
            val sectionHeaderItem = IconHeaderItem(headerName, null)
            val mData = scheduleViewModel.sportBroadcasts

            // rowPosition = 0 keeps broadcasts first even if the other rows are added before its
            // data arrives.
            addRowWithEmptyCheck<StreamCardView>(
                arrayObjectAdapter,
                sectionHeaderItem,
                emptyItemsFlow = mData,
                rowPosition = 0
            )
        }

        // 2. All sport projects (single card)
        run {
            val headerName = getString(R.string.browse_projects_sport).uppercase()
            val sectionHeaderItem = IconHeaderItem(headerName, null)
            val actionItem = ActionItem(
                ALL_PROJECTS,
                "",
                "",
                resources.getDrawable(R.drawable.all_projects, null)
            )

            val mData = viewModel.sportsState
            arrayObjectAdapter.addRow<ImageOnlyProjectCardView>(
                this@SportFragment,
                sectionHeaderItem,
                mData,
                actionItem
            )
        }

        // 3. Project rows, appended as they arrive
        val mDynamicVideos = viewModel.dynamicVideos
        // Each emission waits 300 ms and then appends one row. onEach runs sequentially, so rows
        // keep emission order. The collection is bound to the fragment lifecycle, not the view's,
        // which is why it writes to the adapter field rather than to the view.
        mDynamicVideos.onEach { project ->
            delay(300)
            val collectionRows = arrayObjectAdapter
            // Caps the visible videos, e.g. with a rowLimit of 10 and 14 videos, 10 cards are
            // shown and the show-all card below is added.
            val mData = project.data.map { it.take(rowLimit) }
            // "Show all" card only when the row holds more videos than it can display
            val moreItem =
                project.data.map {
                    // Encodes the row title and collection id into the action as "title+id". The
                    // click listener splits it back on "+".
                    if (it.size > rowLimit) ActionItem(
                        project.title + "+" + project.collectionId,
                        "",
                        "",
                        resources.getDrawable(R.drawable.all_videos, null)
                    ) else null
                }

            val sectionHeaderItem = HeaderItem(project.title.uppercase())

            collectionRows.addRow<ProjectVideoCardView>(
                this@SportFragment,
                sectionHeaderItem,
                mData,
                moreItem
            )
        }.launchIn(lifecycle.coroutineScope)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = arrayObjectAdapter

        onItemViewSelectedListener =
            OnItemViewSelectedListener { _, _, _, row ->
                val headerName = (row as? ListRow)?.headerItem?.name
                // The broadcasts row is recognised only by its header text, so this must match the
                // uppercased string used when building that row in onCreate.
                val sportBroadcastsName = getString(R.string.sport_broadcasts).uppercase()
                val isBroadcasts = headerName == sportBroadcastsName
                clockOverlay.onRowSelected(!isBroadcasts)
                val currentPos = arrayObjectAdapter.indexOf(row)
                val totalSize = arrayObjectAdapter.size()
                // Triggers when the selected row is one of the last two, e.g. with 6 rows, index 4
                // gives 2 and loads, index 3 gives 3 and does not. Each qualifying selection calls
                // loadNextRow again.
                if (totalSize - currentPos <= 2) {
                    viewModel.loadNextRow()
                }
            }

        onItemViewClickedListener =
            OnItemViewClickedListener { itemViewHolder, item, _, row ->
                if (item is ScheduleItem) {
                    // The no-commentary id is passed as null when the schedule item has no such
                    // variant.
                    PlayerActivity.play(
                        ChannelOneStreamProvider(item.id, item.noCommentaryItem?.id),
                        requireContext()
                    )
                } else if (item is ActionItem) {
                    if (item.action == ALL_PROJECTS) {
                        navigateTo("sport_grid", SportProjectsGridFragment())
                    } else {
                        // Reverses the encoding built for show-all cards: the first part becomes
                        // the grid title and the last part the collection id.
                        val parts = item.action.split("+")
                        val title = parts.first()
                        val id = parts.last()
                        val videoGridViewFragment =
                            VideoGridViewFragment().apply {
                                arguments = bundleOf("collectionId" to id, "title" to title)
                            }
                        navigateTo("sport", videoGridViewFragment)
                    }
                } else if (item is ProjectVideo) {
                    // The player gets the clicked row's own items as its playlist;
                    // filterIsInstance drops the show-all ActionItem and anything else that is not
                    // a Video.
                    val listRow = row as ListRow
                    val adapter: ArrayObjectAdapter = listRow.adapter as ArrayObjectAdapter
                    PlayerActivity.play(
                        ChannelOneVideoProvider(
                            item,
                            null,
                            adapter.unmodifiableList<Any>().filterIsInstance<Video>()
                        ), requireContext()
                    )
                } else if (item is Show) {
                    val intent =
                        Intent(
                            activity,
                            ProjectDetailsActivity::class.java
                        ).apply {
                            // The details screen receives the show's id and type as extras, and it
                            // is opened with a corner-morph transition from the clicked card view.
                            putExtra("id", item.id)
                            putExtra("type", item.type)
                        }
                    launchProjectDetailsWithCornerMorph(
                        requireActivity(), itemViewHolder.view, intent,
                        resources.getDimension(R.dimen.lb_rounded_rect_corner_radius)
                    )
                }
            }

        clockOverlay.attach(view, viewLifecycleOwner)
        // Sets the overlay state as for a non-broadcasts row before any selection event has fired.
        clockOverlay.onRowSelected(true)
    }
}

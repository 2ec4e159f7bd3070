/*
 * Builds the main browse page. onCreate registers three rows, each fed by a flow that is collected
 * in the fragment's lifecycle scope. It also sets a click listener that, depending on the item's
 * type, starts the live stream, opens movie details or runs a banner action. Rows are kept sorted
 * by id, so the live row comes first, then continue watching, then the banners. onResume reloads
 * the viewed movies when the shared flag shows that a playback saved a position.
 */
package ru.obsavel.android.tv.ui.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.PresenterSelector
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.dao.model.tv.MovieView
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.channelOne.stream.ChannelOneStreamProvider
import ru.obsavel.android.tv.ui.activity.MainActivity
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity
import ru.obsavel.android.tv.ui.cardview.StreamCardView
import ru.obsavel.android.tv.ui.cardview.ViewsCardView
import ru.obsavel.android.tv.ui.custom.shimmerPresenter
import ru.obsavel.android.tv.ui.fragment.schedule.ScheduleInteractor
import ru.obsavel.android.tv.util.BannerActionHandler

/**
 * The main page of the menu: the live channel's broadcasts, the movies to continue watching and
 * the configured banners. A row shows only while it has items.
 */
@AndroidEntryPoint
class MainFragment : Hilt_MainFragment() {

    @Inject
    lateinit var scheduleInteractor: ScheduleInteractor

    @Inject
    lateinit var userRepository: UserRepository

    override val focusRestorationKey = "main_browse"

    private val bannersViewModel by viewModels<BannersViewModel>()
    private val viewsViewModel by viewModels<ViewsViewModel>()

    /**
     * Holds only the rows that are currently shown. showRow inserts and removes rows here as their
     * flows emit.
     */
    private val rowsAdapter = ArrayObjectAdapter(ListRowPresenter())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This one selector serves both the live row and the untitled banner row.
        val typedPresenter = shimmerPresenter<StreamCardView>(isPromoShimmerRow = false, isShimmerRow = true)
        // A failing schedule load emits an empty list, so the live row stays hidden instead of the
        // collection failing.
        showRow(
            LIVE_ROW_ID,
            getString(R.string.menu_stream),
            typedPresenter,
            flow { emit(runCatching { scheduleInteractor.loadChannel() }.getOrDefault(emptyList())) }
        )
        showRow(LIVE_ROW_ID + 1, getString(R.string.menu_views), shimmerPresenter<ViewsCardView>(), viewsViewModel.movieViews)
        // An empty title gives a header with no text.
        showRow(LIVE_ROW_ID + 2, "", typedPresenter, bannersViewModel.banners)

        adapter = rowsAdapter
        // Items of any other type are ignored, since the when has no else branch.
        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ ->
            when (item) {
                is ScheduleItem -> PlayerActivity.play(ChannelOneStreamProvider(), requireContext())

                is MovieView -> MovieDetailsActivity.start(
                    requireContext(), item.id, item.number, item.season, true
                )

                is Config.BannersItem -> BannerActionHandler.execute(
                    requireActivity(),
                    item.action,
                    item.item_id,
                    { screen -> (activity as? MainActivity)?.navigateViewModel?.navigateTo(screen) }
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set after a playback saved a position: the continue-watching row is loaded again.
        if (isNeedUpdate) {
            // Cleared before the reload, so a later resume does not reload again until another
            // playback sets the flag.
            isNeedUpdate = false
            viewsViewModel.loadAllViews()
        }
    }

    /**
     * Keeps the row with [id] in the rows, ordered by id, while [items] last emitted a non-empty
     * list, and takes it out while the list is empty.
     */
    private fun showRow(id: Long, title: String, presenter: PresenterSelector, items: Flow<List<Any>>) {
        val rowAdapter = ArrayObjectAdapter(presenter)
        // The header carries the same id as the row, and the title is upper-cased.
        val row = ListRow(id, HeaderItem(id, title.uppercase()), rowAdapter)
        lifecycleScope.launch {
            items.collect { list ->
                rowAdapter.setItems(list, null)
                // The row object itself is looked up, so a new non-empty list for a row that is
                // already shown only refreshes its items.
                val shown = rowsAdapter.indexOf(row) >= 0
                if (list.isEmpty() && shown) {
                    rowsAdapter.remove(row)
                } else if (list.isNotEmpty() && !shown) {
                    // The insert position is the number of shown rows with smaller ids. Example:
                    // with rows 1 and 3 shown, row 2 counts one smaller id and goes in at position
                    // 1, between them.
                    val position = rowsAdapter.unmodifiableList<ListRow>().count { it.id < id }
                    rowsAdapter.add(position, row)
                }
            }
        }
    }

    companion object {
        /**
         * The other rows use offsets from this id, 2 and 3, and showRow sorts by id, which fixes
         * the row order.
         */
        private const val LIVE_ROW_ID = 1L

        /**
         * Set by the players when a watched position was saved, so that the main page and the
         * movie details reload what was watched.
         */
        var isNeedUpdate = false
    }
}

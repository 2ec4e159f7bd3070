/*
 * Builds a TV browse screen of movie rows: up to three static rows on top (promo carousel or its
 * shimmer placeholder, category chips, continue watching), followed by one row per collection.
 * Collection lists arrive from MovieViewModel as UiState windows, and each is diffed against the
 * previous one off the main thread. The result is applied to the shared rowsAdapter, and the
 * static rows are then pinned back to the top by enforceStaticOrder. Rows are looked up by ListRow
 * id, and collectionRows tracks which collection rows are already built. onDestroyView clears that
 * state and the adapter so that onViewCreated can build everything again. Selection drives paging,
 * the visible window and the ambilight effect, and clicks open other activities by item type.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.obsavel.android.dao.model.kino.ChipCategory
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.PromoMovie
import ru.obsavel.android.dao.model.tv.MovieView
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity
import ru.obsavel.android.tv.ui.activity.MoviesListActivity
import ru.obsavel.android.tv.ui.activity.collections.MovieCollectionActivity
import ru.obsavel.android.tv.ui.activity.collections.MovieCollectionsActivity
import ru.obsavel.android.tv.ui.cardview.ActionItem
import ru.obsavel.android.tv.ui.cardview.FinishWatchingMovieCardView
import ru.obsavel.android.tv.ui.cardview.MovieCardView
import ru.obsavel.android.tv.ui.cardview.PromoCardView
import ru.obsavel.android.tv.ui.cardview.TopTenCardView
import ru.obsavel.android.tv.ui.cardview.TopTenItem
import ru.obsavel.android.tv.ui.cardview.ViewsCardView
import ru.obsavel.android.tv.ui.custom.AmbilightController
import ru.obsavel.android.tv.ui.custom.AmbilightView
import ru.obsavel.android.tv.ui.custom.GridRowPresenter
import ru.obsavel.android.tv.ui.custom.TopTenListRow
import ru.obsavel.android.tv.ui.custom.TopTenListRowPresenter
import ru.obsavel.android.tv.ui.custom.addLoopingRow
import ru.obsavel.android.tv.ui.custom.addRow
import ru.obsavel.android.tv.ui.custom.addRowWithEmptyCheck
import ru.obsavel.android.tv.ui.custom.shimmerPresenter
import ru.obsavel.android.tv.ui.fragment.ViewsViewModel
import ru.obsavel.android.tv.ui.fragment.row.ChipsListRow
import ru.obsavel.android.tv.ui.fragment.row.PeekListRow
import ru.obsavel.android.tv.ui.presenter.ChipPresenter
import ru.obsavel.android.tv.ui.presenter.ChipsListRowPresenter
import ru.obsavel.android.tv.ui.presenter.PeekingCarouselPresenter
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.util.PropertiesHelper

@AndroidEntryPoint
class MovieFragment : Hilt_MovieFragment() {

    /**
     * Index where both the promo placeholder and the real promo row are inserted, clamped to the
     * adapter size on use.
     */
    private var PROMO_INSERT_INDEX = 0

    // Applies collection list changes to the rows that follow the static rows
    internal fun applyDiffResult(
        diffResult: DiffUtil.DiffResult,
        oldWindow: List<Collection>,
        newWindow: List<Collection>,
        windowOffset: Int
    ) {
        // Positions from DiffUtil are window-relative, so each one is shifted by the static rows
        // and the window offset. For example, windowOffset 20 and position 2 target adapter index
        // 3 + 20 + 2 = 25, clamped to the adapter size inside createAndAddRow.
        val callback = object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
                for (i in 0 until count) {
                    val collection = newWindow.getOrNull(position + i) ?: continue
                    createAndAddRow(collection, collectionBaseOffset() + windowOffset + position + i)
                }
            }

            // Drops the row from both the tracking map and the adapter, so a later window holding
            // the same collection builds a fresh row.
            override fun onRemoved(position: Int, count: Int) {
                for (i in 0 until count) {
                    val collection = oldWindow.getOrNull(position + i) ?: continue
                    collectionRows.remove(collection.id)
                    getRowIndexById(collection.id.toLong())?.let { rowsAdapter.removeItems(it, 1) }
                }
            }

            // Moves only the existing row; a collection not yet in the adapter is left to the
            // final pass below.
            override fun onMoved(fromPosition: Int, toPosition: Int) {
                val collection = oldWindow.getOrNull(fromPosition) ?: return
                moveRowTo(collection.id.toLong(), collectionBaseOffset() + windowOffset + toPosition)
            }

            // For a collection already in collectionRows, createAndAddRow only repositions the row
            // and does not rebuild its content.
            override fun onChanged(position: Int, count: Int, payload: Any?) {
                for (i in 0 until count) {
                    val collection = newWindow.getOrNull(position + i) ?: continue
                    createAndAddRow(collection, collectionBaseOffset() + windowOffset + position + i)
                }
            }
        }
        // DiffUtil dispatches updates so that each callback position reflects the earlier
        // callbacks already applied. The callbacks index oldWindow and newWindow directly, so a
        // final pass places every inserted or already built collection row at its new position.
        diffResult.dispatchUpdatesTo(callback)
        newWindow.forEachIndexed { index, collection ->
            if (collectionRows.containsKey(collection.id) ||
                diffResult.convertNewPositionToOld(index) == DiffUtil.DiffResult.NO_POSITION
            ) {
                createAndAddRow(collection, collectionBaseOffset() + windowOffset + index)
            }
        }
    }

    /**
     * Collection rows always start after the three reserved static slots, whether or not each
     * static row is currently shown.
     */
    internal fun collectionBaseOffset(): Int {
        return STATIC_ROWS_RESERVED_COUNT
    }

    /**
     * Chips go right after the promo row when one is in the adapter, otherwise at the very top.
     */
    private fun chipsInsertIndex(): Int {
        return if (hasPromoRow()) 1 else 0
    }

    private fun scrollToTop() {
        // Posted so the selection runs after the pending adapter changes, not in the middle of
        // them.
        view?.post { setSelectedPosition(0, true) }
    }

    // ===== DiffUtil Callback =====

    inner class CollectionDiffCallback(
        private val oldList: List<Collection>,
        private val newList: List<Collection>
    ) : DiffUtil.Callback() {

        /**
         * Collections are matched by id, so a reordered list is reported as moves rather than
         * remove-and-insert pairs.
         */
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        /**
         * Only these five fields count, so a collection whose name or desc changes is reported as
         * changed, while other fields are ignored.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList[oldItemPosition]
            val new = newList[newItemPosition]

            return old.id == new.id &&
                    old.name == new.name &&
                    old.main == new.main &&
                    old.layout == new.layout &&
                    old.desc == new.desc
        }
    }

    /**
     * Bundle keys for the "all movies" action item; ItemViewClickedListener reads them back with
     * the same keys.
     */
    private val COLLECTION_KEY = "collection"
    private val COLLECTION_ID = "row_id"
    private val COLLECTION_DESC = "row_desc"
    /**
     * Top-ten rows ask for and show this many movies, ranked from 1.
     */
    internal val TOP_TEN_REQUIRED_COUNT = 10
    internal val movieViewModel: MovieViewModel by viewModels()

    private val viewsViewModel: ViewsViewModel by viewModels()

    /**
     * Evaluated once on first use and kept, including a null result when the activity has no
     * ambilight view, so every call goes through ?.
     */
    private val ambilightController by lazy {
        activity?.findViewById<AmbilightView>(R.id.ambilight_view)?.let {
            AmbilightController(
                it,
                activity?.findViewById(R.id.background_dimmer)
            )
        }
    }

    /**
     * Fixed negative ids name the static rows, so getRowById and enforceStaticOrder can find them
     * wherever they sit.
     */
    private val CONTINUE_WATCHING_ROW_ID = -1L
    private val CHIPS_ROW_ID = -2L
    private val PROMO_PLACEHOLDER_ID = -3L
    private val CONTINUE_WATCHING_INSERT_INDEX = 2

    /**
     * True when the last selected row was among the first four adapter positions; used to scroll
     * back up when the real promo row replaces its placeholder.
     */
    private var isOnFirstRow = false
    /**
     * Read from config in onCreate; a missing key throws at the !! and a non-numeric value throws
     * at toInt.
     */
    internal var ROW_MOVIES_LIMIT = 0
    internal var prevCollections = emptyList<Collection>()
    /**
     * Maps collection id to its built row; filled by the rowFunction lambdas when a row is created
     * and used to tell rebuilds from moves.
     */
    internal val collectionRows = mutableMapOf<Int, ListRow>()
    internal var promoRowId: Long? = null
    private var continueRowInitialized = false
    private var chipsRowAdded = false
    private val STATIC_ROWS_RESERVED_COUNT = 3

    /**
     * Lives as long as the fragment, not the view, which is why onDestroyView must clear it.
     * ClassPresenterSelector matches the row class first and then its superclasses, so any row
     * type not listed here falls back to the grid presenter.
     */
    internal val rowsAdapter: ArrayObjectAdapter by lazy {
        val gridRowPresenter = GridRowPresenter().apply { enableChildRoundedCorners(true) }

        ArrayObjectAdapter(ClassPresenterSelector().apply {
            addClassPresenter(PeekListRow::class.java, PeekingCarouselPresenter())
            addClassPresenter(ChipsListRow::class.java, ChipsListRowPresenter())
            addClassPresenter(TopTenListRow::class.java, TopTenListRowPresenter())
            addClassPresenter(Any::class.java, gridRowPresenter)
        })
    }
    override var focusRestorationKey: String? = "movies_browse"

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be read before the static rows and the collectors below use it for row sizes.
        ROW_MOVIES_LIMIT =
            PropertiesHelper.INSTANCE.getConfigValue(requireContext(), "row_movies_limit")!!.toInt()

        onItemViewClickedListener = ItemViewClickedListener()
        // Static rows are added right after the load request, in order promo, chips, continue
        // watching, so chipsInsertIndex already sees the promo placeholder.
        movieViewModel.loadListCollection()
        ensurePromoPlaceholderRow()
        ensureChipsRow()
        ensureContinueWatchingRow()

        lifecycleScope.launch {
            // Collection is sequential: the next window waits until this diff is applied and
            // prevCollections is updated, so each diff starts from the window the adapter shows.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                movieViewModel.mainCollectionList.collect { collectionWindow ->
                    if (collectionWindow is UiState.Success) {
                        val newWindow = collectionWindow.data
                        val windowOffset = movieViewModel.collectionWindowOffset.value

                        val oldWindow = prevCollections

                        // calculateDiff with move detection runs on Default; lifecycleScope
                        // resumes on the main thread, where the adapter is changed.
                        val diffResult = withContext(Dispatchers.Default) {
                            val callback = CollectionDiffCallback(oldWindow, newWindow)
                            DiffUtil.calculateDiff(callback, true)
                        }

                        applyDiffResult(diffResult, oldWindow, newWindow, windowOffset)
                        prevCollections = newWindow
                        enforceStaticOrder()
                    } else if (collectionWindow !is UiState.Loading) {
                        onLoadingError()
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only a failed page load is acted on here, and only while the fragment is
                // started.
                movieViewModel.isEndPageLive.collect { state ->
                    if (state is UiState.Error) {
                        onLoadingError()
                    }
                }
            }
        }

        adapter = rowsAdapter
        onItemViewSelectedListener = ItemViewSelectedListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After the view was destroyed the adapter is empty, so the rows are built again. The
        // collector in onCreate hears only a new window, so a loaded one is put back here.
        if (rowsAdapter.size() == 0) {
            ensurePromoPlaceholderRow()
            ensureChipsRow()
            ensureContinueWatchingRow()
            val loaded = (movieViewModel.mainCollectionList.value as? UiState.Success)?.data
            if (loaded == null) {
                movieViewModel.loadListCollection()
            } else {
                // Rows are placed from the base offset up, without the window offset used when a
                // window arrives through the collector.
                loaded.forEachIndexed { i, c -> createAndAddRow(c, collectionBaseOffset() + i) }
                prevCollections = loaded
                enforceStaticOrder()
            }
        }
    }

    /**
     * Idempotent: it returns early when a promo id is already known (placeholder or real row), and
     * it restores the id if the placeholder is still in the adapter.
     */
    internal fun ensurePromoPlaceholderRow() {
        if (promoRowId != null) {
            return
        }
        getRowById(PROMO_PLACEHOLDER_ID)?.let {
            promoRowId = PROMO_PLACEHOLDER_ID
            return
        }

        val listRowAdapter =
            ArrayObjectAdapter(shimmerPresenter<PromoCardView>()).apply {
                // One dummy item, so the shimmer presenter draws a single loading card.
                setItems(listOf(0), null)
            }
        val headerItem =
            HeaderItem(requireContext().getString(R.string.menu_obsavel).uppercase())
        val promoPlaceholder = PeekListRow(headerItem, listRowAdapter)
        promoPlaceholder.id = PROMO_PLACEHOLDER_ID

        val promoInsertIndex = PROMO_INSERT_INDEX.coerceAtMost(rowsAdapter.size())
        rowsAdapter.add(promoInsertIndex, promoPlaceholder)
        promoRowId = PROMO_PLACEHOLDER_ID
    }

    /**
     * Clears promoRowId only if it still points at the placeholder, so a real promo id set just
     * before survives.
     */
    private fun removePromoPlaceholder() {
        val placeholderIndex = getRowIndexById(PROMO_PLACEHOLDER_ID) ?: return
        rowsAdapter.removeItems(placeholderIndex, 1)
        if (promoRowId == PROMO_PLACEHOLDER_ID) {
            promoRowId = null
        }
    }

    /**
     * The flag keeps a second call from adding another continue-watching row until onDestroyView
     * resets it.
     */
    private fun ensureContinueWatchingRow() {
        if (continueRowInitialized) {
            return
        }

        val header = HeaderItem(requireContext().getString(R.string.menu_views).uppercase())
        addRowWithEmptyCheck<ViewsCardView>(
            rowsAdapter,
            headerItem = header,
            // the row leaves while empty and comes back ordered by id, above the promo row's
            // positive id: once it has its items, it goes back after the promo and chips rows
            emptyItemsFlow = viewsViewModel.movieViews.map { views -> views.take(ROW_MOVIES_LIMIT) }
                .onEach { view?.post { enforceStaticOrder() } },
            rowPosition = CONTINUE_WATCHING_INSERT_INDEX,
            forceRowId = CONTINUE_WATCHING_ROW_ID
        )
        continueRowInitialized = true
    }

    /**
     * Guarded by chipsRowAdded in the same way as the continue-watching row, and reset in
     * onDestroyView.
     */
    private fun ensureChipsRow() {
        if (chipsRowAdded) {
            return
        }

        addRow<ChipPresenter>(
            rowsAdapter,
            headerItem = null,
            requestCard = null,
            emptyItemsFlow = movieViewModel.movieChips,
            rowPosition = chipsInsertIndex(),
            forceRowId = CHIPS_ROW_ID,
            rowFunction = { header, adapter -> ChipsListRow(header, adapter) }
        )
        chipsRowAdded = true
    }

    /**
     * Takes the static rows that are present, in order promo, chips, continue watching, and puts
     * them at indices 0, 1, 2. An absent row is skipped, so the next one moves up; with no promo
     * row, chips go to 0 and continue watching to 1.
     */
    internal fun enforceStaticOrder() {
        val reservedRows =
            listOfNotNull(
                promoRowId?.let { getRowById(it) },
                getRowById(CHIPS_ROW_ID),
                getRowById(CONTINUE_WATCHING_ROW_ID)
            )

        var desiredIndex = 0
        reservedRows.forEach { row ->
            val currentIndex = rowsAdapter.indexOf(row)
            if (currentIndex != desiredIndex) {
                if (currentIndex != -1) {
                    rowsAdapter.removeItems(currentIndex, 1)
                }
                // Clamped because removing a row just above can leave the adapter shorter than
                // desiredIndex.
                val clampedIndex = desiredIndex.coerceAtMost(rowsAdapter.size())
                rowsAdapter.add(clampedIndex, row)
            }
            desiredIndex++
        }
    }

    /**
     * Returns null both when no row has the id and when the item at that index is not a ListRow.
     */
    private fun getRowById(rowId: Long): ListRow? {
        val rowIndex = getRowIndexById(rowId) ?: return null
        return rowsAdapter[rowIndex] as? ListRow
    }

    /**
     * Linear scan returning the first match; items that are not ListRows are skipped.
     */
    private fun getRowIndexById(rowId: Long): Int? {
        for (index in 0 until rowsAdapter.size()) {
            if ((rowsAdapter[index] as? ListRow)?.id == rowId) {
                return index
            }
        }
        return null
    }

    /**
     * A known promo id alone is not enough; the row must also be in the adapter.
     */
    private fun hasPromoRow(): Boolean {
        val rowId = promoRowId ?: return false
        return getRowIndexById(rowId) != null
    }

    /**
     * The target is clamped after removal: in a 10-row adapter, moving row 2 to 12 leaves 9 rows,
     * so the row is inserted at 9, the end.
     */
    private fun moveRowTo(rowId: Long, targetIndex: Int) {
        val rowIndex = getRowIndexById(rowId) ?: return
        val row = rowsAdapter[rowIndex] as? ListRow ?: return
        if (rowIndex == targetIndex) {
            return
        }
        rowsAdapter.removeItems(rowIndex, 1)
        val clampedIndex = targetIndex.coerceAtMost(rowsAdapter.size())
        rowsAdapter.add(clampedIndex, row)
    }

    /**
     * With no index, or one past the end, the row is appended. An already built collection is only
     * moved, not rebuilt.
     */
    internal fun createAndAddRow(collection: Collection, insertIndex: Int? = null) {
        val targetIndex =
            insertIndex?.coerceAtMost(rowsAdapter.size()) ?: rowsAdapter.size()


        collectionRows[collection.id]?.let { existingRow ->
            val currentIndex = rowsAdapter.indexOf(existingRow)
            val clampedIndex = targetIndex.coerceAtMost(rowsAdapter.size())
            if (collection.main && collection.layout == "promo") {
                promoRowId = collection.id.toLong()
            }
            if (currentIndex != -1 && currentIndex != clampedIndex) {
                moveRowTo(collection.id.toLong(), clampedIndex)
            }
            return

        }

        // Walks backwards so that removing an item does not shift the indices still to be checked.
        // It clears any leftover row with this id before a fresh one is added.
        for (i in rowsAdapter.size() - 1 downTo 0) {
            if ((rowsAdapter[i] as? ListRow)?.id == collection.id.toLong()) {
                rowsAdapter.removeItems(i, 1)
            }
        }

        val headerItem: HeaderItem
        val title: ActionItem?
        val movieCollectionFlow: Flow<List<Movie>>

        // A main collection with promo layout replaces the placeholder with a looping carousel at
        // the promo index, whatever its place in the collection list.
        if (collection.main && collection.layout == "promo") {
            // Captured before the placeholder is removed, since that removal and the new row can
            // change what is selected.
            val shouldScrollToTop = isOnFirstRow
            removePromoPlaceholder()
            headerItem =
                HeaderItem(requireContext().getString(R.string.menu_obsavel).uppercase())
            movieCollectionFlow =
                movieViewModel.loadCollectionMovies(collection.id, ROW_MOVIES_LIMIT)
            val wrappedFlow = movieCollectionFlow.map { movies -> movies.map { PromoMovie(it) } }
            addLoopingRow<PromoCardView>(
                rowsAdapter,
                headerItem = headerItem,
                itemsFlow = wrappedFlow,
                rowPosition = PROMO_INSERT_INDEX,
                forceRowId = collection.id.toLong(),
                rowFunction = { header, adapter ->
                    PeekListRow(header, adapter).also { collectionRows[collection.id] = it }
                },
                onItemsChanged = {
                    promoRowId = collection.id.toLong()
                    view?.post { enforceStaticOrder() }
                }
            )
            // promoRowId is set both here and on each items change, so the id is right even
            // before the looping row reports it.
            promoRowId = collection.id.toLong()
            if (shouldScrollToTop) {
                scrollToTop()
            }
            return
        } else if (collection.id == 21) {

            headerItem = HeaderItem(collection.name.toString().uppercase())

            movieCollectionFlow =
                movieViewModel.loadCollectionMovies(collection.id, TOP_TEN_REQUIRED_COUNT)

            val wrappedFlow = movieCollectionFlow.map { movies ->
                movies.take(TOP_TEN_REQUIRED_COUNT).mapIndexed { index, movie -> TopTenItem(index + 1, movie) }
            }
            addRowWithEmptyCheck<TopTenCardView>(
                rowsAdapter,
                headerItem = headerItem,
                emptyItemsFlow = wrappedFlow,
                rowPosition = targetIndex,
                forceRowId = collection.id.toLong(),
                rowFunction = { header, adapter ->
                    TopTenListRow(header, adapter, 0).also { collectionRows[collection.id] = it }
                }
            )
            return
        } else {
            headerItem = HeaderItem(collection.name.toString().uppercase())
            // An "all movies" card is added only when the collection holds more ids than one row
            // shows. With a limit of 20 and 35 ids, it follows the 20 loaded movies; null movieIds
            // counts as 0.
            title = if ((collection.movieIds?.size ?: 0) > ROW_MOVIES_LIMIT) {
                ActionItem(
                    "" + collection.id, "", "",
                    resources.getDrawable(R.drawable.all_movies, null)
                ).apply {
                    // These bundle values travel with the card and are read back by
                    // ItemViewClickedListener to open the full list.
                    bundle.putString(COLLECTION_KEY, collection.name)
                    bundle.putInt(COLLECTION_ID, collection.id)
                    bundle.putString(COLLECTION_DESC, collection.desc)
                }
            } else {
                null
            }

            movieCollectionFlow =
                movieViewModel.loadCollectionMovies(collection.id, ROW_MOVIES_LIMIT)

            // Collection 261 uses the "finish watching" card layout
            if (collection.id == 261) {
                addRow<FinishWatchingMovieCardView>(
                    rowsAdapter,
                    headerItem = headerItem,
                    requestCard = null,
                    emptyItemsFlow = movieCollectionFlow.map { movies -> movies + listOfNotNull(title) },
                    rowPosition = targetIndex,
                    forceRowId = collection.id.toLong(),
                    rowFunction = { header, adapter ->
                        ListRow(header, adapter).also { collectionRows[collection.id] = it }
                    }
                )
            } else {
                addRow<MovieCardView>(
                    rowsAdapter,
                    headerItem = headerItem,
                    requestCard = null,
                    emptyItemsFlow = movieCollectionFlow.map { movies -> movies + listOfNotNull(title) },
                    rowPosition = targetIndex,
                    forceRowId = collection.id.toLong(),
                    rowFunction = { header, adapter ->
                        ListRow(header, adapter).also { collectionRows[collection.id] = it }
                    }
                )
            }
        }


    }

    /**
     * Does nothing when the fragment is detached. Otherwise it shows an indefinite snackbar whose
     * retry action reloads the collection list from the start.
     */
    fun onLoadingError() {
        if (activity == null || !isAdded) return
        val snackbar = Snackbar.make(
            requireActivity().findViewById<View>(android.R.id.content)!!,
            R.string.error_io,
            Snackbar.LENGTH_INDEFINITE
        ).setAction(R.string.retry) {
            movieViewModel.loadListCollection()
        }
        snackbar.show()
        // Moves focus onto the snackbar so that its retry action can be reached with the remote.
        snackbar.view.requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting these flags and ids lets the ensure functions and onViewCreated rebuild every
        // row for the next view, since the adapter outlives it.
        chipsRowAdded = false
        continueRowInitialized = false
        promoRowId = null
        collectionRows.clear()
        prevCollections = emptyList()
        rowsAdapter.clear()
    }

    override fun onPause() {
        super.onPause()
        // Fades out the ambilight effect so it does not stay lit while the screen is paused.
        ambilightController?.fadeOut()
    }

    private inner class ItemViewSelectedListener : OnItemViewSelectedListener {
        override fun onItemSelected(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row
        ) {
            val rowIndex = rowsAdapter.indexOf(row)
            // Index 3 or less counts as near the top; createAndAddRow uses this to decide whether
            // to scroll up when the promo row arrives.
            isOnFirstRow = rowIndex <= STATIC_ROWS_RESERVED_COUNT

            val listRow = row as? ListRow
            val rowId = listRow?.id

            // Reports the selected row as an index inside the collection rows, floored at 0:
            // adapter row 7 gives 4, and static rows give 0.
            val visibleIndex = rowIndex - collectionBaseOffset()
            val safeVisibleIndex = if (visibleIndex >= 0) visibleIndex else 0
            movieViewModel.setVisibleWindow(safeVisibleIndex)

            // Handle Ambilight for Promo Items
            if (item is PromoMovie && rowId == promoRowId) {
                ambilightController?.update(itemViewHolder, view)
            } else {
                ambilightController?.fadeOut()
            }

            val collectionsSize = prevCollections.size
            // A loaded count that is a multiple of 20 is taken as a full page. With 40 collections
            // and the selection within the last two rows, the next page is requested at offset 40.
            // A count of 45 stops paging, and a count of 0 also passes this check.
            val shouldPaging = collectionsSize % 20 == 0
            if (shouldPaging && rowsAdapter.size() - rowIndex <= 2) {
                movieViewModel.loadListCollection(offset = collectionsSize)
            }
        }

    }

    private inner class ItemViewClickedListener : OnItemViewClickedListener {

        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder,
            item: Any, rowViewHolder: RowPresenter.ViewHolder,
            row: Row
        ) {
            // Routes by item type; shimmer dummies and other unknown items fall to the empty else
            // branch.
            when (item) {
                is Movie -> {
                    MovieDetailsActivity.start(requireActivity(), item)
                }

                is TopTenItem -> {
                    MovieDetailsActivity.start(requireActivity(), item.movie)
                }

                is MovieView -> {
                    // Opens details from a watch-history entry using its id, episode number and
                    // season, with the final flag set to true.
                    MovieDetailsActivity.start(
                        requireContext(), item.id, item.number, item.season, true
                    )
                }

                is ActionItem -> {
                    // Missing bundle values fall back to an empty string and id -1.
                    MoviesListActivity.start(
                        requireActivity(),
                        item.bundle.getString(COLLECTION_KEY, ""),
                        item.bundle.getString(COLLECTION_DESC, ""),
                        item.bundle.getInt(COLLECTION_ID, -1)
                    )
                }

                is PromoMovie -> {
                    MovieDetailsActivity.start(requireActivity(), item.movie)
                }

                is ChipCategory -> {
                    Analytics.sendEvent(AnalyticsState.Movie.ClickOnChipCategory(item.name))
                    // The "collections" group opens the list of collections; any other group opens
                    // a single collection screen with its promo-carousel flag.
                    if (item.contentgroup == "collections") {
                        val intent =
                            Intent(requireActivity(), MovieCollectionsActivity::class.java)
                        startActivity(intent)
                    } else {
                        MovieCollectionActivity.start(
                            requireActivity(),
                            item.contentgroup,
                            item.needPromoCarousel,
                            item.name
                        )
                    }
                }

                else -> {
                    // Do nothing
                }
            }
        }
    }
}

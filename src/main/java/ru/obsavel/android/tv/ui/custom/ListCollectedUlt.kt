/*
 * Builds Leanback browse rows in a rows adapter from Kotlin flows, and picks the card presenters
 * those rows use. Most of the add-row helpers make or reuse a ListRow whose ArrayObjectAdapter
 * holds the cards. They put it into the rows adapter, through addSorted when that is a
 * SortedArrayObjectAdapter and otherwise at a clamped index, and set its id. They then collect a
 * flow in the owner's lifecycle coroutine scope, replacing the row's items on each list. The
 * helpers differ in what an empty list does: show a request card, drop the row, hide and later
 * restore it, show an empty item, or leave the row empty. Some helpers match rows by id, so a
 * forced id lets a later call reuse or replace an earlier row.
 */
package ru.obsavel.android.tv.ui.custom

import android.os.Build
import android.view.View
import android.view.ViewGroup

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.PromoMovie
import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.dao.model.tv.EmptyChannel
import ru.obsavel.android.dao.model.tv.NewsVideo
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.ScheduleItem

import ru.obsavel.android.tv.ui.cardview.ChannelCardView
import ru.obsavel.android.tv.ui.cardview.EpisodeCardView
import ru.obsavel.android.tv.ui.cardview.MovieCardView
import ru.obsavel.android.tv.ui.cardview.NewsCardView
import ru.obsavel.android.tv.ui.cardview.PromoCardView
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView
import ru.obsavel.android.tv.ui.cardview.StreamCardView
import ru.obsavel.android.tv.ui.cardview.VideoCardView

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import ru.obsavel.android.tv.ui.util.NavigatedActivity
import ru.obsavel.android.tv.ui.util.SortedArrayObjectAdapter

/**
 * Returns a selector that maps each item's type to a card presenter, creating each presenter
 * lazily on first use and then reusing it for every item of that type. When isShimmerRow is true,
 * an Int gets the plain shimmer card and the listed model types get their own cards. When it is
 * false, only Int and EmptyChannel are special-cased and everything else goes to T. T needs a
 * public no-argument constructor, since it is built by reflection; without one, getConstructor
 * throws when the fallback is first needed.
 */
inline fun <reified T : Presenter> shimmerPresenter(
    isPromoShimmerRow: Boolean,
    isShimmerRow: Boolean
): PresenterSelector {
    val fallbackClass = T::class.java
    return object : PresenterSelector() {

        private val fallbackPresenter by lazy { fallbackClass.getConstructor().newInstance() }
        private val shimmer by lazy { ShimmerCardView() }
        private val video by lazy { VideoCardView() }
        private val stream by lazy { StreamCardView() }
        private val channelSchedule by lazy { channelSchedulePresenter() }
        private val movie by lazy { MovieCardView() }
        private val promo by lazy { PromoCardView() }
        private val episode by lazy { EpisodeCardView(false) }
        private val news by lazy { NewsCardView() }
        // a named type: inlined into another inline function, the getter cast the copied object to the original class
        private val emptyChannel: ChannelCardView by lazy {
            object : ChannelCardView() {

                override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
                    val viewHolder = super.onCreateViewHolder(parent)
                    // The int overload of setFocusable exists only from API 26. Below that the
                    // card stays focusable, and the listener set next moves focus on when the card
                    // gets it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        viewHolder.view?.focusable = View.NOT_FOCUSABLE
                    }
                    // Fires on both gaining and losing focus; only gaining focus on this card
                    // pushes focus upward.
                    viewHolder.view?.setOnFocusChangeListener { view, hasFocus ->
                        // the placeholder card passes focus on to the view above it
                        if (hasFocus) {
                            // If focusSearch finds nothing above, the call is skipped and the card
                            // keeps focus.
                            view.focusSearch(View.FOCUS_UP)?.requestFocus()
                        }
                    }
                    return viewHolder
                }
            }
        }
        private val banner by lazy { bannerPresenter() }

        /**
         * This is the placeholder card for Int items when isShimmerRow is false: the promo-sized
         * shimmer if isPromoShimmerRow is true, the plain one otherwise.
         */
        private val fallbackShimmer by lazy {
            if (isPromoShimmerRow) PromoShimmerCardView() else ShimmerCardView()
        }

        override fun getPresenter(item: Any?): Presenter {
            if (isShimmerRow) {
                // The cases are tested in order, so an item matching no listed type, null
                // included, falls through to the fallback presenter.
                return when (item) {
                    is Int -> shimmer
                    is ProjectVideo -> video
                    is ScheduleItem -> stream
                    is Channel.ChannelSchedule -> channelSchedule
                    is Episode -> episode
                    is Movie -> movie
                    is PromoMovie -> promo
                    is NewsVideo -> news
                    is Config.BannersItem -> banner
                    else -> fallbackPresenter
                }
            } else {
                return when (item) {
                    is Int -> fallbackShimmer
                    is EmptyChannel -> emptyChannel
                    else -> fallbackPresenter
                }
            }
        }
    }
}

/**
 * Adds a row whose items come from emptyItemsFlow and which stays out of the rows adapter while
 * its list is empty, unless requestCard is given; that card is then shown alone. When adapter is
 * passed, the row is built directly on it and the flow is never collected. forceRowId ties the row
 * to an id: an existing row with that id and an ArrayObjectAdapter is reused, and other rows with
 * that id are removed.
 */
inline fun <reified P : Presenter> LifecycleOwner.addRowWithEmptyCheck(
    rowsAdapter: ArrayObjectAdapter,
    headerItem: HeaderItem,
    requestCard: Any? = null,
    emptyItemsFlow: Flow<List<*>>,
    adapter: ArrayObjectAdapter? = null,
    rowPosition: Int? = null,
    forceRowId: Long? = null,
    rowFunction: (headerItem: HeaderItem?, adapter: ArrayObjectAdapter?) -> ListRow = { header, rowAdapter -> ListRow(header, rowAdapter) },
) {
    val (finalAdapter, row) =
        if (adapter == null) {
            // With a forced id, the first ListRow in the rows adapter that has that id is looked
            // up; rows of other types are skipped.
            val targetRow =
                forceRowId
                    ?.let { rowId ->
                        var foundRow: ListRow? = null
                        for (i in 0 until rowsAdapter.size()) {
                            val r = rowsAdapter.get(i) as? ListRow ?: continue
                            if (r.id == rowId) {
                                foundRow = r
                                break
                            }
                        }
                        foundRow
                    }

            // The found row's adapter is reused so its current items stay on screen; otherwise a
            // new adapter with a single-presenter selector for P is made.
            val resolvedAdapter = targetRow?.adapter as? ArrayObjectAdapter ?: ArrayObjectAdapter(shimmerPresenter<P>())

            // A found row whose adapter is not an ArrayObjectAdapter is not reused; a fresh row is
            // built with rowFunction around the new adapter.
            val newRow =
                if (targetRow == null ||
                    targetRow.adapter !is ArrayObjectAdapter
                ) {
                    rowFunction(headerItem, resolvedAdapter)
                } else {
                    targetRow
                }

            resolvedAdapter to newRow
        } else {
            if (forceRowId != null) {
                // The loop walks from the end so that removing an item does not shift the indices
                // still to be visited. Every row with the forced id is removed, not just the
                // first.
                for (i in rowsAdapter.size() - 1 downTo 0) {
                    val existing = rowsAdapter.get(i) as? ListRow ?: continue
                    if (existing.id == forceRowId) {
                        rowsAdapter.removeItems(i, 1)
                    }
                }
            }

            val newRow = ListRow(headerItem, adapter)
            if (forceRowId != null) {
                newRow.id = forceRowId
            }

            // The sorted adapter chooses the place itself, and the function ends here without
            // starting any collection.
            if (rowsAdapter is SortedArrayObjectAdapter) {
                rowsAdapter.addSorted(newRow, rowPosition)

                return
            }

            val position = rowPosition ?: rowsAdapter.size()

            // rowPosition is clamped, so a negative or too large value puts the row at the start
            // or end instead of throwing. For example, with 3 rows a rowPosition of 10 gives index
            // 3, an append.
            rowsAdapter.add(position.coerceIn(0, rowsAdapter.size()), newRow)
            return
        }
    // The header is set on reused rows too, so a later call can change the header of a row found
    // by id.
    row.headerItem = headerItem

    if (forceRowId != null) {
        row.id = forceRowId

        // This keeps only this row with the forced id; the identity check leaves a reused row in
        // place.
        for (i in rowsAdapter.size() - 1 downTo 0) {
            val existing = rowsAdapter.get(i) as? ListRow ?: continue
            if (existing !== row && existing.id == forceRowId) {
                rowsAdapter.removeItems(i, 1)
            }
        }
    }

    // A reused row is already in the rows adapter and is not moved; only a new row is inserted.
    if (rowsAdapter.indexOf(row) == -1) {
        if (rowsAdapter is SortedArrayObjectAdapter) {
            rowsAdapter.addSorted(row, rowPosition)
        } else {
            val targetIndex = rowPosition ?: rowsAdapter.size()
            rowsAdapter.add(targetIndex.coerceIn(0, rowsAdapter.size()), row)
        }
    }

    val resolvedPosition =
        rowsAdapter
            .indexOf(row)
            .takeIf { it != -1 }
            ?: rowsAdapter.size()

    // Without a forced id, the row's id is its index when added; for example, a row appended after
    // four rows gets id 4.
    if (forceRowId == null) {
        row.id = resolvedPosition.toLong()
    }
    lifecycle.coroutineScope.launch {
        try {
            // Runs for each list until the owner's lifecycle is destroyed and its scope is
            // cancelled.
            emptyItemsFlow.collectLatest { items ->
                finalAdapter.setItems(items, null)
                // Finds the row by identity first, then falls back to matching by a forced id. An
                // id of 0 counts as unset and is not matched.
                val targetRowIndex =
                    rowsAdapter
                        .indexOf(row)
                        .takeIf { it != -1 }
                        ?: forceRowId?.takeIf { it != 0L }
                            ?.let { targetId ->
                                (0 until rowsAdapter.size())
                                    .asSequence()
                                    .firstOrNull { index -> (rowsAdapter.get(index) as? ListRow)?.id == targetId }
                            }
                // setItems replaced the whole list, so size 0 means the flow sent an empty list.
                // The request card, if any, fills it; otherwise the row is taken out of the rows
                // adapter. It is still held in row, so the check below can put it back on a later
                // non-empty list.
                if (finalAdapter.size() == 0) {
                    if (requestCard != null) {
                        finalAdapter.add(requestCard)
                    } else {
                        // The index is checked against the current size, because the row may
                        // already be gone and targetRowIndex may be null.
                        if (targetRowIndex != null && targetRowIndex >= 0 && targetRowIndex < rowsAdapter.size()) {
                            rowsAdapter.removeItems(targetRowIndex, 1)
                        }
                    }
                } else if (finalAdapter.indexOf(requestCard) != -1) {
                    // The list here is non-empty, so a request card that came inside the flow's
                    // own list is taken out; remove drops only its first occurrence.
                    finalAdapter.remove(requestCard)
                }
                // Brings back a row that was removed for an empty list, or by other code, once it
                // has items again.
                if (finalAdapter.size() != 0 && rowsAdapter.indexOf(row) == -1) {
                    if (forceRowId != null) {
                        // rows with a forced id are kept ordered by that id
                        var insertIndex = rowPosition
                        val originalId = forceRowId
                        for (i in 0 until rowsAdapter.size()) {
                            if ((rowsAdapter.get(i) as? ListRow)?.id ?: continue > originalId) {
                                insertIndex = i
                                break
                            }
                        }
                        rowsAdapter.add((insertIndex ?: rowsAdapter.size()).coerceIn(0, rowsAdapter.size()), row)
                    } else {
                        // Without a forced id the row is simply appended, whatever rowPosition
                        // was.
                        rowsAdapter.add(row)
                    }
                }
            }
        } catch (t: Throwable) {
            // Any throwable from the flow or the adapter updates ends collection for this row and
            // is logged; the row keeps whatever items it last had.
            Log.e("ListCollectedUlt", "Error while getting items for row", t)
        }
    }
}

/**
 * A non-inline entry point that fixes the presenter to ShimmerCardView and forwards all arguments
 * to the addRow overload that takes a request card, so callers need no reified type.
 */
fun LifecycleOwner.addRowWithoutType(
    rowsAdapter: ArrayObjectAdapter,
    headerItem: HeaderItem,
    requestCard: Any? = null,
    withoutTypeFlow: Flow<List<*>>,
    adapter: ArrayObjectAdapter? = null,
    rowPosition: Int? = null,
    forceRowId: Long? = null,
    rowFunction: (headerItem: HeaderItem?, adapter: ArrayObjectAdapter?) -> ListRow = { header, rowAdapter -> ListRow(header, rowAdapter) },
) {
    addRow<ShimmerCardView>(
        rowsAdapter,
        headerItem,
        requestCard,
        withoutTypeFlow,
        adapter,
        rowPosition,
        forceRowId,
        rowFunction,
    )
}

/**
 * The selector returns one presenter, made lazily by reflection from P's declared no-argument
 * constructor, for every item, and also reports it from getPresenters.
 */
inline fun <reified P : Presenter> shimmerPresenter(): PresenterSelector {
    val presenterClass = P::class.java
    return object : PresenterSelector() {
        private val presenter: Presenter by lazy { presenterClass.getDeclaredConstructor().newInstance() }

        override fun getPresenter(item: Any?): Presenter = presenter

        override fun getPresenters(): Array<Presenter> = arrayOf(presenter)
    }
}

/**
 * Adds a row that stays in the rows adapter whatever its items, shows requestCard when the list is
 * empty, and calls onItemsChanged after every list is applied. The row is built with rowFunction
 * around a new adapter for P and is inserted before its id is set.
 */
inline fun <reified P : Presenter> LifecycleOwner.addLoopingRow(
    rowsAdapter: ArrayObjectAdapter,
    headerItem: HeaderItem?,
    requestCard: Any? = null,
    itemsFlow: Flow<List<*>>,
    rowPosition: Int? = null,
    forceRowId: Long? = null,
    noinline onItemsChanged: (() -> Unit)? = null,
    noinline rowFunction: (headerItem: HeaderItem?, adapter: ArrayObjectAdapter?) -> ListRow = { header, rowAdapter -> ListRow(header, rowAdapter) },
) {
    val finalAdapter = ArrayObjectAdapter(shimmerPresenter<P>())
    val row = rowFunction(headerItem, finalAdapter)

    if (rowsAdapter is SortedArrayObjectAdapter) {
        rowsAdapter.addSorted(row, rowPosition)
    } else {
        rowsAdapter.add((rowPosition ?: rowsAdapter.size()).coerceIn(0, rowsAdapter.size()), row)
    }

    // This is the index after insertion; if the row is not found, the current size is used, for
    // example 6 with six rows.
    val position = rowsAdapter.indexOf(row).takeIf { it != -1 } ?: rowsAdapter.size()

    row.id = forceRowId ?: position.toLong()

    lifecycle.coroutineScope.launch {
        try {
            itemsFlow.collectLatest { items ->
                finalAdapter.setItems(items, null)
                // With no request card, an empty list leaves an empty row on screen rather than
                // removing it.
                if (finalAdapter.size() == 0) {
                    if (requestCard != null) {
                        finalAdapter.add(requestCard)
                    }
                } else {
                    // If the request card is not in the adapter, remove changes nothing.
                    finalAdapter.remove(requestCard)
                }
                // The callback runs after the request card handling, so it sees the final
                // contents.
                onItemsChanged?.invoke()
            }
        } catch (t: Throwable) {
            Log.e("ListCollectedUlt", "Error while getting items for row", t)
        }
    }
}

/**
 * Adds a row at a required position whose id is that position; for example, a rowPosition of 2
 * gives id 2. Its items follow itemsFlow, requestCard stands in for an empty list, and the row is
 * never removed.
 */
inline fun <reified P : Presenter> LifecycleOwner.addRowGridAdapter(
    rowsAdapter: ArrayObjectAdapter,
    headerItem: HeaderItem,
    requestCard: Any? = null,
    rowPosition: Int,
    itemsFlow: Flow<List<*>>,
) {
    val gridAdapter = ArrayObjectAdapter(shimmerPresenter<P>())
    val row = ListRow(headerItem, gridAdapter)
    row.id = rowPosition.toLong()

    if (rowsAdapter is SortedArrayObjectAdapter) {
        rowsAdapter.addSorted(row, rowPosition)
    } else {
        rowsAdapter.add(rowPosition.coerceIn(0, rowsAdapter.size()), row)
    }

    lifecycle.coroutineScope.launch {
        try {
            itemsFlow.collectLatest { items ->
                gridAdapter.setItems(items, null)
                if (gridAdapter.size() == 0) {
                    if (requestCard != null) {
                        gridAdapter.add(requestCard)
                    }
                } else {
                    gridAdapter.remove(requestCard)
                }
            }
        } catch (t: Throwable) {
            Log.e("ListCollectedUlt", "Error while getting items for row", t)
        }
    }
}

/**
 * Adds a row that is in the rows adapter only while it has something to show. An empty list with
 * no requestCard takes it out, and the next non-empty list puts it back where it was. A new row is
 * not in the rows adapter at all until the flow sends its first list. A row with the forced id is
 * reused together with its adapter.
 */
inline fun <reified P : Presenter> LifecycleOwner.addRowHidden(
    rowsAdapter: ArrayObjectAdapter,
    headerItem: HeaderItem,
    requestCard: Any? = null,
    itemsFlow: Flow<List<*>>,
    rowPosition: Int? = null,
    forceRowId: Long? = null,
    noinline positionProvider: (() -> Int)? = null,
) {
    // When positionProvider is given, it wins over rowPosition and is read only once, here.
    val position = positionProvider?.invoke() ?: rowPosition

    val targetRow =
        forceRowId?.let { rowId ->
            (0 until rowsAdapter.size())
                .mapNotNull { rowsAdapter.get(it) as? ListRow }
                .firstOrNull { it.id == rowId }
        }

    val rowAdapter = targetRow?.adapter as? ArrayObjectAdapter ?: ArrayObjectAdapter(shimmerPresenter<P>())
    val row = targetRow ?: ListRow(headerItem, rowAdapter)

    // The id is chosen in this order: the forced id, then the row's own id unless it is 0, then
    // the position, then the current size. For example, a new row with id 0, no forced id and no
    // position in a five-row adapter gets id 5.
    val rowId = forceRowId ?: row.id.takeIf { it != 0L } ?: position?.toLong() ?: rowsAdapter.size().toLong()
    row.id = rowId

    // Removes other rows with the same id, from the end backward, so this row is the only one that
    // has it.
    for (i in rowsAdapter.size() - 1 downTo 0) {
        val existing = rowsAdapter.get(i) as? ListRow ?: continue
        if (existing !== row && existing.id == rowId) {
            rowsAdapter.removeItems(i, 1)
        }
    }

    // where the row goes back in once it has items again
    var insertIndex = rowsAdapter.indexOf(row).takeIf { it != -1 } ?: position ?: rowsAdapter.size()

    lifecycle.coroutineScope.launch {
        try {
            itemsFlow.collectLatest { items ->
                rowAdapter.setItems(items, null)
                // The index is looked up each time, because an earlier list or other code may have
                // removed the row.
                val currentIndex = rowsAdapter.indexOf(row)
                if (rowAdapter.size() == 0 && requestCard == null) {
                    // an empty row stays hidden, remembering its place
                    if (currentIndex != -1) {
                        // Stores the row's index so that it returns to the same place, as long as
                        // the rows before it stay put.
                        insertIndex = currentIndex
                        rowsAdapter.removeItems(currentIndex, 1)
                    }
                } else {
                    // An empty list with a request card shows that card alone and keeps the row
                    // visible.
                    if (rowAdapter.size() == 0) {
                        requestCard?.let { rowAdapter.add(it) }
                    }
                    if (currentIndex == -1) {
                        // The header is set again on reinsertion, so a reused row found by id
                        // takes this call's header.
                        row.headerItem = headerItem
                        if (rowsAdapter is SortedArrayObjectAdapter) {
                            // A sorted adapter places the row by position itself and ignores
                            // insertIndex.
                            rowsAdapter.addSorted(row, position)
                        } else {
                            rowsAdapter.add(insertIndex.coerceIn(0, rowsAdapter.size()), row)
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            Log.e("ListCollectedUlt", "Error while getting items for row", t)
        }
    }
}

/**
 * Adds a row that shows a shimmer until both itemsFlow and emptyItemFlow have given a value. After
 * that it shows the items, or emptyItemFlow's latest item alone when the list is empty. When
 * adapter is passed, a plain ListRow on it is inserted, with no id set and no flow collected.
 */
inline fun <reified P : Presenter> LifecycleOwner.addRow(
    rowsAdapter: ArrayObjectAdapter,
    headerItem: HeaderItem? = null,
    itemsFlow: Flow<List<*>>,
    emptyItemFlow: Flow<Any>,
    adapter: ArrayObjectAdapter? = null,
    rowPosition: Int? = null,
    forceRowId: Long? = null,
    noinline rowFunction: (headerItem: HeaderItem?, adapter: ArrayObjectAdapter?) -> ListRow = { header, rowAdapter -> ListRow(header, rowAdapter) },
) {
    if (adapter != null) {
        if (rowsAdapter is SortedArrayObjectAdapter) {
            rowsAdapter.addSorted(ListRow(headerItem, adapter), rowPosition)
        } else {
            rowsAdapter.add((rowPosition ?: rowsAdapter.size()).coerceIn(0, rowsAdapter.size()), ListRow(headerItem, adapter))
        }
        return
    }

    val finalAdapter = ArrayObjectAdapter(shimmerPresenter<P>())
    // a single placeholder item shows the shimmer until the flow delivers items
    finalAdapter.setItems(arrayListOf(0), null)
    val row = rowFunction(headerItem, finalAdapter)

    if (rowsAdapter is SortedArrayObjectAdapter) {
        rowsAdapter.addSorted(row, rowPosition)
    } else {
        rowsAdapter.add((rowPosition ?: rowsAdapter.size()).coerceIn(0, rowsAdapter.size()), row)
    }

    val resolvedPosition = rowsAdapter.indexOf(row).takeIf { it != -1 } ?: rowsAdapter.size()
    // For example, a row that ends up at index 2 gets id 2 unless an id is forced.
    row.id = forceRowId ?: resolvedPosition.toLong()

    lifecycle.coroutineScope.launch {
        try {
            // combine emits only after each flow has emitted once, and then again whenever either
            // emits, pairing their latest values. For example, items [] and empty item E give [E],
            // while items [a, b] give [a, b] and E is dropped.
            itemsFlow
                .combine(emptyItemFlow) { items, emptyItem -> if (items.isEmpty()) listOf(emptyItem) else items }
                .collectLatest { items -> finalAdapter.setItems(items, null) }
        } catch (t: Throwable) {
            Log.e("ListCollectedUlt", "Error while getting items for row", t)
        }
    }
}

/**
 * Works like the overload above, except that an empty list is replaced by requestCard when one is
 * given and left empty otherwise. The row always stays in the rows adapter.
 */
inline fun <reified P : Presenter> LifecycleOwner.addRow(
    rowsAdapter: ArrayObjectAdapter,
    headerItem: HeaderItem? = null,
    requestCard: Any?,
    emptyItemsFlow: Flow<List<*>>,
    adapter: ArrayObjectAdapter? = null,
    rowPosition: Int? = null,
    forceRowId: Long?,
    noinline rowFunction: (headerItem: HeaderItem?, adapter: ArrayObjectAdapter?) -> ListRow = { header, rowAdapter -> ListRow(header, rowAdapter) },
) {
    if (adapter != null) {
        if (rowsAdapter is SortedArrayObjectAdapter) {
            rowsAdapter.addSorted(ListRow(headerItem, adapter), rowPosition)
        } else {
            rowsAdapter.add((rowPosition ?: rowsAdapter.size()).coerceIn(0, rowsAdapter.size()), ListRow(headerItem, adapter))
        }
        return
    }

    val finalAdapter = ArrayObjectAdapter(shimmerPresenter<P>())
    // a single placeholder item shows the shimmer until the flow delivers items
    finalAdapter.setItems(arrayListOf(0), null)
    val row = rowFunction(headerItem, finalAdapter)

    if (rowsAdapter is SortedArrayObjectAdapter) {
        rowsAdapter.addSorted(row, rowPosition)
    } else {
        val index = rowPosition ?: rowsAdapter.size()

        rowsAdapter.add(index.coerceIn(0, rowsAdapter.size()), row)
    }

    val resolvedPosition =
        rowsAdapter
            .indexOf(row)
            .takeIf { it != -1 }
            ?: rowsAdapter.size()

    row.id = forceRowId ?: resolvedPosition.toLong()

    lifecycle.coroutineScope.launch {
        try {
            emptyItemsFlow.collectLatest { items ->
                finalAdapter.setItems(items, null)
                if (finalAdapter.size() == 0) {
                    if (requestCard != null) {
                        finalAdapter.add(requestCard)
                    }
                } else {
                    // If the request card is absent, remove leaves the adapter unchanged.
                    finalAdapter.remove(requestCard)
                }
            }
        } catch (t: Throwable) {
            Log.e("ListCollectedUlt", "Error while getting items for row", t)
        }
    }
}

/** The same row, called on the rows adapter with its owner first; [lastCard] (a card, or a flow of one or of null) goes after the loaded items. */
inline fun <reified P : Presenter> ArrayObjectAdapter.addRow(
    owner: LifecycleOwner,
    headerItem: HeaderItem?,
    itemsFlow: Flow<List<*>>,
    lastCard: Any? = null,
) = owner.addRow<P>(
    this, headerItem, null,
    itemsFlow.combine(lastCard as? Flow<*> ?: flowOf(lastCard)) { items, card -> items + listOfNotNull(card) },
    forceRowId = null,
)

/** A [GridListRow] of [numRows] lines, called as [addRow] is; its [EmptyChannel] cells take no focus. */
inline fun <reified P : Presenter> ArrayObjectAdapter.addRowGridAdapter(
    owner: LifecycleOwner,
    headerItem: HeaderItem?,
    itemsFlow: Flow<List<*>>,
    numRows: Int,
) {
    // With both flags false, the selector gives Int placeholders the plain shimmer card, gives
    // EmptyChannel items the card that passes focus upward, and gives everything else P.
    val adapter = ArrayObjectAdapter(shimmerPresenter<P>(false, false))
    // The row is appended to the end of this rows adapter, with no position or id set.
    add(GridListRow(headerItem, adapter).also { it.numRows = numRows })
    // The coroutine body comes from collectGridAdapterRow and runs in the owner's lifecycle scope,
    // so it ends when that lifecycle is destroyed.
    owner.lifecycle.coroutineScope.launch(block = collectGridAdapterRow(owner, itemsFlow, null, adapter))
}

/**
 * Replaces the current fragment with noelement under tag through the activity's transaction
 * dispatcher. If the activity is not a NavigatedActivity or has no dispatcher, nothing happens.
 * requireActivity throws when the fragment is not attached to an activity.
 */
fun <T : Fragment> navigateTo(
    fragment: Fragment,
    tag: String,
    noelement: T,
) {
    (fragment.requireActivity() as? NavigatedActivity)?.transactionDispatcher?.replaceFragment(noelement, tag)
}

/**
 * Both navigateTo functions would compile to the same static JVM method taking a Fragment, a
 * String and a Fragment, so this one gets another JVM name; Kotlin callers still use navigateTo.
 */
@JvmName("navigateFrom")
fun <T : Fragment> Fragment.navigateTo(tag: String, noelement: T) = navigateTo(this, tag, noelement)

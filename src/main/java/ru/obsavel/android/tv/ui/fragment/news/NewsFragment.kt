/*
 * Builds a Leanback browse screen of four rows, in this order: full news, a row of rubric chips,
 * all news with a trailing action card, and popular news. onCreate starts the view model loads and
 * then calls setupFragment. setupFragment gives each row its own item adapter seeded with one
 * placeholder Int, adds the row to a shared root adapter, and launches a lifecycle-bound coroutine
 * that feeds the row from a NewsViewModel flow cut to a row limit. Clicks start playback, open the
 * news grid for a rubric or for all news, or log an error. Selections show or hide the activity's
 * title view by row id.
 */
package ru.obsavel.android.tv.ui.fragment.news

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
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.coroutineScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.PromoMovie
import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.dao.model.tv.EmptyChannel
import ru.obsavel.android.dao.model.tv.NewsVideo
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.channelOne.project.ChannelOneVideoProvider
import ru.obsavel.android.tv.ui.CustomListRowPresenter
import ru.obsavel.android.tv.ui.activity.NewsListGridActivity
import ru.obsavel.android.tv.ui.cardview.ActionItem
import ru.obsavel.android.tv.ui.cardview.NewsCardView
import ru.obsavel.android.tv.ui.cardview.NewsFullCardView
import ru.obsavel.android.tv.ui.cardview.PromoCardView
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView
import ru.obsavel.android.tv.ui.custom.addRow
import ru.obsavel.android.tv.ui.custom.addRowEmptyChannelPresenter
import ru.obsavel.android.tv.ui.custom.addRowWithEmptyCheck
import ru.obsavel.android.tv.ui.custom.addRowWithEmptyCheckEmptyChannelPresenter
import ru.obsavel.android.tv.ui.custom.shimmerPresenterBanner
import ru.obsavel.android.tv.ui.custom.shimmerPresenterChannelSchedule
import ru.obsavel.android.tv.ui.custom.shimmerPresenterEpisode
import ru.obsavel.android.tv.ui.custom.shimmerPresenterMovie
import ru.obsavel.android.tv.ui.custom.shimmerPresenterNews
import ru.obsavel.android.tv.ui.custom.shimmerPresenterPromo
import ru.obsavel.android.tv.ui.custom.shimmerPresenterShimmer
import ru.obsavel.android.tv.ui.custom.shimmerPresenterStream
import ru.obsavel.android.tv.ui.custom.shimmerPresenterVideo
import ru.obsavel.android.tv.ui.fragment.row.ChipsListRow
import ru.obsavel.android.tv.ui.presenter.ChipPresenter
import ru.obsavel.android.tv.ui.presenter.ChipsListRowPresenter
import ru.obsavel.android.tv.ui.util.SortedArrayObjectAdapter
import ru.obsavel.android.util.Log

@AndroidEntryPoint
class NewsFragment : Hilt_NewsFragment(){

    companion object{
        /**
         * Used as the first argument of the action card built for the all-news row.
         */
        const val ALL_NEWS = "all_news"
    }

    override var focusRestorationKey: String? = "news_browse"

    /**
     * Keeps the root adapter so that a repeated setupFragment call can clear the rows it built
     * before.
     */
    var mRowsAdapter: ArrayObjectAdapter? = null
    /**
     * Fragment-scoped view model supplied through Hilt's viewModels() delegate; it outlives
     * configuration changes, so the flows below keep their data across them.
     */
    val viewModel: NewsViewModel by viewModels()

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loads start before any row exists; until the flows emit, each row shows the
        // placeholder item added in setupFragment.
        viewModel.loadAllNews(rowLimit)
        viewModel.loadNewsRubrics()
        // Must run after the load calls, because every row subscribes to the view model's flows
        // here.
        setupFragment()
    }

    /**
     * The lint suppression covers resources.getDrawable in the all-news block, which loads the
     * action card icon without a theme.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun setupFragment() {
        // Null on the first call; on later calls it empties the old root adapter before a new one
        // replaces it.
        mRowsAdapter?.clear()

        // Chooses a row presenter by exact row class: ChipsListRow for the rubric row, ListRow for
        // the three news rows.
        val rowsAdapter = ArrayObjectAdapter(ClassPresenterSelector().apply {
            addClassPresenter(ChipsListRow::class.java, ChipsListRowPresenter().apply {
                // With a null header presenter the chip row draws no header, which fits the empty
                // HeaderItem it gets below.
                headerPresenter = null
            })
            addClassPresenter(ListRow::class.java,
                CustomListRowPresenter())
        })
        mRowsAdapter = rowsAdapter

        run {
            val header = HeaderItem(getString(R.string.news_full).uppercase())
            // Each emission is cut to its first rowLimitFullNews entries, so a longer list never
            // reaches this row.
            val stateFlow = viewModel.newsFullState.map { listNewsFull ->
                listNewsFull.take(rowLimitFullNews)
            }

            // Create presenter selector for different video types
            val adapter = ArrayObjectAdapter(object : PresenterSelector() {
                // Built on first use through the public no-arg constructor of the card class,
                // found by reflection; newInstance throws if that constructor is missing.
                private val fallbackPresenter: Presenter by lazy {
                    NewsFullCardView::class.java.getConstructor().newInstance() as Presenter
                }

                // Each of these delegates passes an initializer function from the ui.custom
                // package to lazy, so no presenter is built until getPresenter first returns it.
                private val shimmer: Presenter by lazy(shimmerPresenterShimmer)

                private val video: Presenter by lazy(shimmerPresenterVideo)

                private val stream: Presenter by lazy(shimmerPresenterStream)

                private val channelSchedule: Presenter by lazy(shimmerPresenterChannelSchedule)

                private val episode: Presenter by lazy(shimmerPresenterEpisode)

                private val movie: Presenter by lazy(shimmerPresenterMovie)

                private val promo: Presenter by lazy(shimmerPresenterPromo)

                private val news: Presenter by lazy(shimmerPresenterNews)

                private val banner: Presenter by lazy(shimmerPresenterBanner)

                private val emptyChannel: Presenter by lazy(addRowEmptyChannelPresenter)

                // Compares the card class name with ShimmerCardView's. For NewsFullCardView the
                // names differ, so the flag is false and getPresenter takes its second branch.
                private val shimmerPresenter =
                    NewsFullCardView::class.java.name == ShimmerCardView::class.java.name
                private val promoShimmerPresenter =
                    NewsFullCardView::class.java.name == PromoCardView::class.java.name

                // In the second branch a placeholder Int maps to fallbackShimmer, an EmptyChannel
                // maps to the empty-channel presenter, and any other item maps to the card
                // presenter. For example, the seed item 0 gets the shimmer card and a NewsVideo
                // gets a NewsFullCardView.
                override fun getPresenter(item: Any): Presenter {
                    return if (shimmerPresenter) {
                        when (item) {
                            is Int -> shimmer
                            is ProjectVideo -> video
                            is ScheduleItem -> stream
                            is Channel.ChannelSchedule -> channelSchedule
                            is Episode -> episode
                            is Movie -> movie
                            is PromoMovie -> promo
                            is NewsVideo -> news
                            is Config.BannersItem -> banner
                            else -> {
                                fallbackPresenter
                            }
                        }
                    } else {
                        when (item) {
                            is Int -> fallbackShimmer

                            is EmptyChannel -> emptyChannel
                            else -> {
                                fallbackPresenter
                            }
                        }
                    }
                }

                // promoShimmerPresenter is false for NewsFullCardView, so this resolves to a plain
                // ShimmerCardView.
                val fallbackShimmer: Presenter by lazy {
                    if (promoShimmerPresenter) {
                        PromoShimmerCardView()
                    } else
                        ShimmerCardView()
                }
            })
            // Seeds the row with a single Int 0 so that a shimmer card shows before data arrives;
            // the null diff callback makes setItems replace the whole list.
            adapter.setItems(arrayListOf(0), null)
            val listRow = ListRow(header, adapter)
            rowsAdapter.let { adapter ->
                val insertPosition = adapter.size().coerceIn(0, adapter.size())
                adapter.add(insertPosition, listRow)
                val indexOf = adapter.indexOf(listRow)
                // The row id becomes its index, here 0 because this is the first row; the size
                // fallback applies only if the row could not be found.
                listRow.id = if (indexOf != -1) indexOf.toLong() else adapter.size().toLong()
            }
            // lifecycle.coroutineScope is cancelled when the fragment's lifecycle is destroyed,
            // which ends the collection of this row's flow.
            lifecycle.coroutineScope.launch {
                rowsAdapter.addRow(
                    fragment = this@NewsFragment,
                    itemsNew = stateFlow,
                    actionItem = null,
                    adapterActionRow = adapter
                )
            }
        }

        run {
            // Id 0 and an empty name; the chip row has no visible title.
            val header = HeaderItem(0L, "")
            // Unlike the news rows, the rubric list is not cut to a limit.
            val stateFlow = viewModel.newsRubricsState

            // Create presenter selector for different item types
            val adapter = ArrayObjectAdapter(object : PresenterSelector() {
                private val fallbackPresenter: Presenter by lazy {
                    // Chips fall back to ChipPresenter. The comparisons below are false for it
                    // too, so rubric items get a ChipPresenter and the seed Int gets a
                    // ShimmerCardView.
                    ChipPresenter::class.java.getConstructor().newInstance() as Presenter
                }

                private val shimmer: Presenter by lazy(shimmerPresenterShimmer)

                private val video: Presenter by lazy(shimmerPresenterVideo)

                private val stream: Presenter by lazy(shimmerPresenterStream)

                private val channelSchedule: Presenter by lazy(shimmerPresenterChannelSchedule)

                private val episode: Presenter by lazy(shimmerPresenterEpisode)

                private val movie: Presenter by lazy(shimmerPresenterMovie)

                private val promo: Presenter by lazy(shimmerPresenterPromo)

                private val news: Presenter by lazy(shimmerPresenterNews)

                private val banner: Presenter by lazy(shimmerPresenterBanner)

                // This row uses the empty-channel presenter initializer that pairs with
                // addRowWithEmptyCheck, not the one the other rows use.
                private val emptyChannel: Presenter by lazy(addRowWithEmptyCheckEmptyChannelPresenter)

                private val shimmerPresenter =
                    ChipPresenter::class.java.name == ShimmerCardView::class.java.name
                private val promoShimmerPresenter =
                    ChipPresenter::class.java.name == PromoCardView::class.java.name

                override fun getPresenter(item: Any): Presenter {
                    return if (shimmerPresenter) {
                        when (item) {
                            is Int -> shimmer
                            is ProjectVideo -> video
                            is ScheduleItem -> stream
                            is Channel.ChannelSchedule -> channelSchedule
                            is Episode -> episode
                            is Movie -> movie
                            is PromoMovie -> promo
                            is NewsVideo -> news
                            is Config.BannersItem -> banner
                            else -> {
                                fallbackPresenter
                            }
                        }
                    } else {
                        when (item) {
                            is Int -> fallbackShimmer

                            is EmptyChannel -> {
                                emptyChannel
                            }

                            else -> {
                                fallbackPresenter
                            }
                        }
                    }
                }

                val fallbackShimmer: Presenter by lazy {
                    if (promoShimmerPresenter) {
                        PromoShimmerCardView()
                    } else
                        ShimmerCardView()
                }
            })
            adapter.setItems(arrayListOf(0), null)
            val listRow = ChipsListRow(header, adapter)
            listRow.headerItem = header
            // The row is inserted only if the root adapter does not already hold it; a
            // SortedArrayObjectAdapter places it with addSorted, and any other adapter appends it.
            if (rowsAdapter.indexOf(listRow) == -1) {
                rowsAdapter.let { adapter ->
                    val insertPosition = adapter.size().coerceIn(0, adapter.size())
                    if (adapter is SortedArrayObjectAdapter) {
                        adapter.addSorted(listRow, null)
                    } else
                        adapter.add(insertPosition, listRow)
                }
            }
            // After the full-news row this index is normally 1. indexOf runs twice, once to test
            // and once to read.
            listRow.id =
                if (rowsAdapter.indexOf(listRow) != -1) rowsAdapter.indexOf(listRow)
                    .toLong() else rowsAdapter.size().toLong()
            lifecycle.coroutineScope.launch {
                // Unlike addRow, this call also receives the root adapter and the row itself; the
                // chip and empty adapters are passed as null.
                rowsAdapter.addRowWithEmptyCheck(
                    fragment = this@NewsFragment,
                    itemsNew = stateFlow,
                    actionItem = null,
                    adapterActionRow = adapter,
                    rootAdapter = rowsAdapter,
                    listRow = listRow,
                    adapterChip = null,
                    emptyAdapter = null
                )
            }
        }

        run {
            val header = HeaderItem(getString(R.string.news_all).uppercase())
            val stateFlow = viewModel.newsAllState
                .map { listNewsAll ->
                    listNewsAll.take(rowLimit)
                }
            // ALL_NEWS is the action card's identifier and its two text fields are empty. A click
            // on it is handled by the ActionItem branch of ItemViewClickedListener.
            val actionItem = ActionItem(
                ALL_NEWS, "", "", resources.getDrawable(
                    R.drawable.all_videos,
                    null
                )
            )

            // Create presenter selector for different video types
            val adapter = ArrayObjectAdapter(object : PresenterSelector() {
                // All-news cards use NewsCardView, which also fails both class-name comparisons,
                // so the second branch of getPresenter applies.
                private val fallbackPresenter: Presenter by lazy {
                    NewsCardView::class.java.getConstructor().newInstance() as Presenter
                }

                private val shimmer: Presenter by lazy(shimmerPresenterShimmer)

                private val video: Presenter by lazy(shimmerPresenterVideo)

                private val stream: Presenter by lazy(shimmerPresenterStream)

                private val channelSchedule: Presenter by lazy(shimmerPresenterChannelSchedule)

                private val episode: Presenter by lazy(shimmerPresenterEpisode)

                private val movie: Presenter by lazy(shimmerPresenterMovie)

                private val promo: Presenter by lazy(shimmerPresenterPromo)

                private val news: Presenter by lazy(shimmerPresenterNews)

                private val banner: Presenter by lazy(shimmerPresenterBanner)

                private val emptyChannel: Presenter by lazy(addRowEmptyChannelPresenter)

                private val shimmerPresenter =
                    NewsCardView::class.java.name == ShimmerCardView::class.java.name
                private val promoShimmerPresenter =
                    NewsCardView::class.java.name == PromoCardView::class.java.name

                override fun getPresenter(item: Any): Presenter {
                    return if (shimmerPresenter) {
                        when (item) {
                            is Int -> shimmer
                            is ProjectVideo -> video
                            is ScheduleItem -> stream
                            is Channel.ChannelSchedule -> channelSchedule
                            is Episode -> episode
                            is Movie -> movie
                            is PromoMovie -> promo
                            is NewsVideo -> news
                            is Config.BannersItem -> banner
                            else -> {
                                fallbackPresenter
                            }
                        }
                    } else {
                        when (item) {
                            is Int -> fallbackShimmer

                            is EmptyChannel -> emptyChannel
                            else -> {
                                fallbackPresenter
                            }
                        }
                    }
                }

                val fallbackShimmer: Presenter by lazy {
                    if (promoShimmerPresenter) {
                        PromoShimmerCardView()
                    } else
                        ShimmerCardView()
                }
            })
            // Same single-Int placeholder as the other rows, shown until newsAllState emits.
            adapter.setItems(arrayListOf(0), null)
            val listRow = ListRow(header, adapter)
            // Here the sorted check comes first, and the insert position is computed only for a
            // plain adapter.
            rowsAdapter.let { adapter ->
                if (adapter is SortedArrayObjectAdapter) {
                    adapter.addSorted(listRow, null)
                } else {
                    val insertPosition = adapter.size().coerceIn(0, adapter.size())
                    adapter.add(insertPosition, listRow)
                }
            }
            listRow.id =
                if (rowsAdapter.indexOf(listRow) != -1) rowsAdapter.indexOf(listRow)
                    .toLong() else rowsAdapter.size().toLong()
            lifecycle.coroutineScope.launch {
                // The action card is passed here, so this is the only news row that gets one.
                rowsAdapter.addRow(
                    fragment = this@NewsFragment,
                    itemsNew = stateFlow,
                    actionItem = actionItem,
                    adapterActionRow = adapter
                )
            }
        }

        run {
            val header = HeaderItem(getString(R.string.news_popular).uppercase())
            // Popular news is cut to rowLimit, the same limit as all news.
            val stateFlow = viewModel.newsPopularState
                .map { listNewsPopular ->
                    listNewsPopular.take(rowLimit)
                }

            // Create presenter selector for different video types
            val adapter = ArrayObjectAdapter(object : PresenterSelector() {
                private val fallbackPresenter: Presenter by lazy {
                    // Uses the same NewsCardView fallback as the all-news row.
                    NewsCardView::class.java.getConstructor().newInstance() as Presenter
                }

                private val shimmer: Presenter by lazy(shimmerPresenterShimmer)

                private val video: Presenter by lazy(shimmerPresenterVideo)

                private val stream: Presenter by lazy(shimmerPresenterStream)

                private val channelSchedule: Presenter by lazy(shimmerPresenterChannelSchedule)

                private val episode: Presenter by lazy(shimmerPresenterEpisode)

                private val movie: Presenter by lazy(shimmerPresenterMovie)

                private val promo: Presenter by lazy(shimmerPresenterPromo)

                private val news: Presenter by lazy(shimmerPresenterNews)

                private val banner: Presenter by lazy(shimmerPresenterBanner)

                private val emptyChannel: Presenter by lazy(addRowEmptyChannelPresenter)

                private val shimmerPresenter =
                    NewsCardView::class.java.name == ShimmerCardView::class.java.name
                private val promoShimmerPresenter =
                    NewsCardView::class.java.name == PromoCardView::class.java.name

                override fun getPresenter(item: Any): Presenter {
                    return if (shimmerPresenter) {
                        when (item) {
                            is Int -> shimmer
                            is ProjectVideo -> video
                            is ScheduleItem -> stream
                            is Channel.ChannelSchedule -> channelSchedule
                            is Episode -> episode
                            is Movie -> movie
                            is PromoMovie -> promo
                            is NewsVideo -> news
                            is Config.BannersItem -> banner
                            else -> {
                                fallbackPresenter
                            }
                        }
                    } else {
                        when (item) {
                            is Int -> fallbackShimmer

                            is EmptyChannel -> emptyChannel
                            else -> {
                                fallbackPresenter
                            }
                        }
                    }
                }

                val fallbackShimmer: Presenter by lazy {
                    if (promoShimmerPresenter) {
                        PromoShimmerCardView()
                    } else
                        ShimmerCardView()
                }
            })
            // Placeholder until newsPopularState emits.
            adapter.setItems(arrayListOf(0), null)
            val listRow = ListRow(header, adapter)
            rowsAdapter.let { adapter ->
                if (adapter is SortedArrayObjectAdapter) {
                    adapter.addSorted(listRow, null)
                } else {
                    val insertPosition = adapter.size().coerceIn(0, adapter.size())
                    adapter.add(insertPosition, listRow)
                }
            }
            // Normally 3, being the fourth row added.
            listRow.id =
                if (rowsAdapter.indexOf(listRow) != -1) rowsAdapter.indexOf(listRow)
                    .toLong() else rowsAdapter.size().toLong()
            lifecycle.coroutineScope.launch {
                rowsAdapter.addRow(
                    fragment = this@NewsFragment,
                    itemsNew = stateFlow,
                    actionItem = null,
                    adapterActionRow = adapter
                )
            }
        }

        // Set only after all four rows are in the root adapter, so the browse view receives them
        // already in order.
        adapter = rowsAdapter

        // Set here and not in onCreate, so a repeated setupFragment call sets the listeners again
        // along with the new adapter.
        onItemViewClickedListener = ItemViewClickedListener()

        onItemViewSelectedListener = ItemViewSelectedListener()
    }

    /**
     * Chooses what to do by item type first and then by row type. Only a CharSequence in a
     * ChipsListRow counts as a rubric.
     */
    inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder,
            item: Any,
            rowViewHolder: RowPresenter.ViewHolder,
            row: Row
        ) {
            if (item is NewsVideo) {
                // Assumes the clicked row is a ListRow backed by an ArrayObjectAdapter; the cast
                // throws if it is not.
                val allList = (((row as ListRow).adapter as ArrayObjectAdapter).unmodifiableList<Any>())
                val filteredList = ArrayList<Any>()
                // Keeps every NewsVideo in row order, the clicked one included. For a row [a, b,
                // ActionItem] with a and b news videos, the list is [a, b].
                allList.forEach {
                    if (it is NewsVideo) {
                        filteredList.add(it)
                    }
                }
                // The provider receives the clicked video and the row's other news as up-next,
                // kept only if they are Video instances.
                PlayerActivity.play(
                    ChannelOneVideoProvider(
                        video = item, upNext = filteredList.filterIsInstance<Video>()
                    ), context = requireContext()
                )
            } else if (item is CharSequence && row is ChipsListRow) {
                startActivity(Intent(requireContext(), NewsListGridActivity::class.java).apply {
                    // The chip text is sent under the "rubric" extra.
                    putExtra("rubric", item.toString())
                })
            } else if (item is ActionItem) {
                // Opens the same grid without a "rubric" extra.
                startActivity(Intent(requireContext(), NewsListGridActivity::class.java))
            } else {
                val message = "unknown item $item"
                // Covers the placeholder Int and any other item, which are only logged, with an
                // empty tag.
                Log.e("", message)
            }
        }
    }

    inner class ItemViewSelectedListener : OnItemViewSelectedListener {
        override fun onItemSelected(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
            // Acts only if the activity has a view with R.id.title and a row is selected; when
            // selection is cleared, row is null and the title keeps its state.
            if (requireActivity().findViewById<View>(R.id.title) != null && row != null) {
                // The title shows only for a row with id -1. The ids set in setupFragment are
                // indexes, so a row with id 0 hides it.
                requireActivity().findViewById<View>(R.id.title)!!.visibility =
                    if (row.id.toInt() == -1) View.VISIBLE else View.GONE
            }
        }
    }
}

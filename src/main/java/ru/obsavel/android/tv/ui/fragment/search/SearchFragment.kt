/*
 * Shows the TV search screen as a vertical list of rows in a leanback search fragment. A genre
 * chip row sits at the top, with recommended movies and popular videos below it while no query is
 * active. Four coroutines collect the recommendation, popular-video, genre and search streams from
 * SearchViewModel, and each one adds, refills or removes rows in the shared mRowsAdapter. The rows
 * are told apart by their fixed ids, and several checks look for one row's presence to decide
 * another's. Typed text, voice results and genre chips all lead to SearchViewModel calls, and a
 * click listener sends each clicked item type to its own screen.
 */
package ru.obsavel.android.tv.ui.fragment.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.SearchSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle

import dagger.hilt.android.AndroidEntryPoint

import java.util.Locale
import java.util.Objects

import javax.inject.Inject

import kotlinx.coroutines.launch

import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.kino.Genre
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.Show
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.channelOne.project.ChannelOneVideoProvider
import ru.obsavel.android.tv.ui.CustomListRowPresenter
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity
import ru.obsavel.android.tv.ui.activity.MoviesListActivity
import ru.obsavel.android.tv.ui.activity.ProjectDetailsActivity
import ru.obsavel.android.tv.ui.cardview.ActionItem
import ru.obsavel.android.tv.ui.cardview.MovieCardView
import ru.obsavel.android.tv.ui.cardview.PromoCardView
import ru.obsavel.android.tv.ui.cardview.SearchActionCardView
import ru.obsavel.android.tv.ui.cardview.SearchCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView
import ru.obsavel.android.tv.ui.custom.deRoundAllImageCards
import ru.obsavel.android.tv.ui.custom.launchProjectDetailsWithCornerMorph
import ru.obsavel.android.tv.ui.fragment.PageFragmentAdapterImpl
import ru.obsavel.android.tv.ui.fragment.movieFragment.MovieViewModel
import ru.obsavel.android.tv.ui.fragment.row.ChipsListRow
import ru.obsavel.android.tv.ui.presenter.ChipsListRowPresenter
import ru.obsavel.android.tv.ui.presenter.GenreChipPresenter
import ru.obsavel.android.tv.ui.util.FocusRestorable
import ru.obsavel.android.util.Log
import ru.obsavel.android.util.PropertiesHelper

/**
 * Hilt injects userRepository into this fragment when it attaches, so the field is ready before
 * onCreate runs.
 */
@AndroidEntryPoint
class SearchFragment : Hilt_SearchFragment(), SearchSupportFragment.SearchResultProvider,
    BrowseSupportFragment.MainFragmentAdapterProvider, FocusRestorable {

    /**
     * FocusRestorable uses this fixed key to find the focus state saved for this screen.
     */
    override val focusRestorationKey: String = "search_browse"

    /**
     * Built on first use and returned by getMainFragmentAdapter, so a hosting
     * BrowseSupportFragment always gets the same adapter instance.
     */
    private val mainFragmentAdapter by lazy {
        PageFragmentAdapterImpl(this)
    }

    companion object {
        /**
         * onActivityResult compares this value with the request code to spot a voice recognition
         * result.
         */
        const val REQUEST_SPEECH = 16
        const val FINISH_ON_RECOGNIZER_CANCELED = true
        /**
         * Each fixed row gets one of these ids, and the removeIf and none checks below find rows
         * only by them. They must stay distinct from each other and from any other row id in
         * mRowsAdapter.
         */
        const val ROW_ID_GENRES = -10L
        const val ROW_ID_PROJECT = -11L
        const val ROW_ID_MOVIE = -12L
        const val ROW_ID_CHANNEL_ONE = -13L
        const val ROW_ID_MOVIE_RECOMMENDATION = -14L
        const val ROW_ID_NO_RESULTS = -15L
        /**
         * These action ids and extra keys link seeAllAction to the click handler: one writes the
         * bundle and the other reads it back.
         */
        const val ACTION_SEE_ALL_PROJECTS = "see_all_projects"
        const val ACTION_SEE_ALL_MOVIES = "see_all_movies"
        const val ACTION_ALL_MOVIES_BY_GENRE = "all_movies_by_genre"
        const val EXTRA_QUERY = "query"
        const val EXTRA_SOURCE = "source"
        const val EXTRA_GENRE_ID = "genre_id"
        const val EXTRA_GENRE_NAME = "genre_name"
    }

    /**
     * One presenter instance serves every ListRow and plain Row in the list, so its settings apply
     * to all content rows alike.
     */
    val contentRowPresenter by lazy {
        CustomListRowPresenter()
    }

    /**
     * ClassPresenterSelector picks a presenter by row class, so the genre chips get their own
     * presenter and content rows share contentRowPresenter.
     */
    private val rowPresenterSelector by lazy {
        ClassPresenterSelector().apply {
            addClassPresenter(ChipsListRow::class.java, ChipsListRowPresenter())
            addClassPresenter(ListRow::class.java, contentRowPresenter)
            addClassPresenter(Row::class.java, contentRowPresenter)
        }
    }

    /**
     * Built during construction, so rowPresenterSelector is resolved at once. getResultsAdapter
     * hands this same instance to the search fragment, so every add and remove below shows up on
     * screen directly.
     */
    var mRowsAdapter: ArrayObjectAdapter = ArrayObjectAdapter(rowPresenterSelector)
    internal val searchViewModel: SearchViewModel by viewModels()

    /**
     * Holds the genre chips, and its size is checked to decide whether the genre row may stay.
     */
    internal val genresAdapter = ArrayObjectAdapter(GenreChipPresenter())
    private val genresRow = ChipsListRow(genresAdapter).apply {
        id = ROW_ID_GENRES
    }
    /**
     * Set once the genre row has been inserted, so a later onCreate call on this instance does not
     * insert it twice. Nothing sets it back to false.
     */
    private var genresRowAdded = false

    // Set when a genre chip writes its name into the search box, so the resulting text change is not searched again
    private var pendingGenreQuery: String? = null

    @Inject
    lateinit var userRepository: UserRepository


    /**
     * Maximum number of result cards per row, read from the config on first use. The config must
     * hold a numeric row_limit, or the !! or toInt call throws. The lookup needs an attached
     * context, so it cannot run before onCreate.
     */
    internal val rowLimit: Int by lazy {
        PropertiesHelper.INSTANCE.getConfigValue(requireContext(), "row_limit")!!.toInt()
    }

    /**
     * Holds the latest typed, submitted or intent query. seeAllAction copies it into each "see
     * all" card when the card is built.
     */
    var currentQuery: String = ""

    /**
     * Project results can be shows or project videos, both drawn with SearchCardView. The trailing
     * "see all" card uses the standard card size.
     */
    internal val projectItemsAdapter by lazy {
        val presenterSelector = ClassPresenterSelector().apply {
            addClassPresenter(Show::class.java, SearchCardView())
            addClassPresenter(ProjectVideo::class.java, SearchCardView())
            addClassPresenter(
                ActionItem::class.java,
                SearchActionCardView(R.dimen.card_width, R.dimen.card_height)
            )
        }
        ArrayObjectAdapter(presenterSelector)
    }

    /**
     * Movie results use movie cards, and the "see all" card uses the movie card dimensions to
     * match the row height.
     */
    internal val movieItemsAdapter by lazy {
        val presenterSelector = ClassPresenterSelector().apply {
            addClassPresenter(Movie::class.java, MovieCardView())
            addClassPresenter(
                ActionItem::class.java,
                SearchActionCardView(R.dimen.movie_card_width, R.dimen.movie_card_height)
            )
        }
        ArrayObjectAdapter(presenterSelector)
    }

    /**
     * The header title is uppercased with Locale.ROOT, so the result does not depend on the device
     * locale.
     */
    internal val projectItemsRow by lazy {
        ListRow(
            HeaderItem(
                Objects.requireNonNull(
                    getString(R.string.search_results_projects).uppercase(Locale.ROOT)
                )
            ),
            projectItemsAdapter
        ).apply {
            id = ROW_ID_PROJECT
        }
    }
    internal val movieItemsRow by lazy {
        ListRow(
            HeaderItem(
                Objects.requireNonNull(
                    getString(R.string.search_results_movies).uppercase(Locale.ROOT)
                )
            ),
            movieItemsAdapter
        ).apply {
            id = ROW_ID_MOVIE
        }
    }

    /**
     * Has an empty header and an empty adapter, so it draws no cards. Its presence signals
     * "searched, nothing found" and stops the recommendation rows from coming back.
     */
    internal val noResultsRow by lazy {
        ListRow(HeaderItem(""), ArrayObjectAdapter()).apply {
            id = ROW_ID_NO_RESULTS
        }
    }

    /**
     * Popular videos use SearchCardView through ChannelOneShimmerPresenterSelector.
     */
    internal val channelOneAdapter by lazy {
        ArrayObjectAdapter(
            ChannelOneShimmerPresenterSelector(
                SearchCardView::class.java,
                SearchCardView::class.java.name.equals(PromoCardView::class.java.name),
                SearchCardView::class.java.name.equals(ShimmerCardView::class.java.name)
            )
        )
    }

    internal val channelOneRow by lazy {
        ListRow(
            HeaderItem(
                Objects.requireNonNull(
                    getString(R.string.search_most_popular).uppercase(Locale.ROOT)
                )
            ),
            channelOneAdapter
        ).apply {
            id = ROW_ID_CHANNEL_ONE
        }
    }

    /**
     * Recommended movies are drawn as movie cards through ShimmerPresenterSelector.
     */
    internal val movieRecommendationAdapter by lazy {
        ArrayObjectAdapter(
            ShimmerPresenterSelector(
                MovieCardView::class.java,
                MovieCardView::class.java.name.equals(PromoCardView::class.java.name),
                MovieCardView::class.java.name.equals(ShimmerCardView::class.java.name)
            )
        )
    }

    internal val movieRecommendationRow by lazy {
        ListRow(
            HeaderItem(
                Objects.requireNonNull(
                    getString(R.string.search_recommendation_watch).uppercase(Locale.ROOT)
                )
            ),
            movieRecommendationAdapter
        ).apply {
            id = ROW_ID_MOVIE_RECOMMENDATION
        }
    }

    /**
     * Kept as a single instance so that every user of the fragment shares one diff callback.
     */
    internal val searchDiffCallback = SearchDiffCallback()

    /**
     * The search fragment draws whatever this returns. Because it is always mRowsAdapter, row
     * changes need no re-binding.
     */
    override fun getResultsAdapter(): ObjectAdapter {
        return mRowsAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(
            SearchFragment::class.simpleName.orEmpty(),
            "requestCode $requestCode / resultCode $resultCode / $data"
        )

        // Only the voice request is handled here. Other request codes are only logged.
        when (requestCode) {
            REQUEST_SPEECH -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // Cleared first so that a spoken phrase that matches a genre name is still
                        // searched and not taken for the genre chip echo.
                        pendingGenreQuery = null
                        // With submit set to true, the search fragment puts the recognized text
                        // into the box and submits it. RESULT_OK is expected to come with a
                        // non-null Intent.
                        setSearchQuery(data!!, true)
                    }
                    else -> {
                        Log.d("Voice search canceled")
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both loads start as soon as the fragment is created. Their results arrive through the
        // collectors below and not as return values.
        searchViewModel.loadRecommended(rowLimit)
        searchViewModel.loadGenres()
        if (!genresRowAdded) {
            // The genre row goes in at index 0 before any other row exists. Rows added later at
            // index 0 therefore push it down.
            mRowsAdapter.add(0, genresRow)
            genresRowAdded = true
        }

        // repeatOnLifecycle cancels this collection when the fragment drops below STARTED and
        // starts it again on return. Each pass re-applies whatever the stream gives.
        lifecycle.coroutineScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch {
                        searchViewModel.recommend.collect {
                            when (val result = it) {
                                null -> {}
                                is Error -> {
                                    Log.d("GetRecommendMovies", "----- ${result.exception.message}")
                                }
                                is Result.Success -> {
                                    // Null entries are dropped, and the adapter is refilled from
                                    // scratch. An empty result leaves the row in place but with no
                                    // cards.
                                    val movies = result.data.filterNotNull()
                                    movieRecommendationAdapter.clear()
                                    if (movies.isNotEmpty()) {
                                        movieRecommendationAdapter.addAll(0, movies)
                                        // The row is added only if it is missing and no result or
                                        // no-results row is shown. This keeps recommendations that
                                        // arrive after a search from appearing beside its results.
                                        if (!mRowsAdapter.unmodifiableList<Row>()
                                                .contains(movieRecommendationRow) &&
                                            mRowsAdapter.unmodifiableList<Row>().none {
                                                it.id == ROW_ID_PROJECT || it.id == ROW_ID_MOVIE || it.id == ROW_ID_NO_RESULTS
                                            }
                                        ) {
                                            mRowsAdapter.add(movieRecommendationRow)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        }

        lifecycle.coroutineScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch {
                        searchViewModel.channelOne.collect {
                            when (val result  = it) {
                                null -> {}
                                is Error -> {
                                    Log.d("GetSearch", "----- ChannelOne error: ${result.exception.message}")
                                }
                                is Result.Success -> {
                                    // Same refill rule as the recommendations: null videos are
                                    // dropped and the old cards are cleared first.
                                    val videos = result.data.filterNotNull()
                                    channelOneAdapter.clear()
                                    if (videos.isNotEmpty()) {
                                        channelOneAdapter.addAll(0, videos)
                                        // The popular row is added only if missing and no search
                                        // result or no-results row is present. Example: rows
                                        // [genres, projects] means the projects row is present, so
                                        // nothing is added.
                                        if (!mRowsAdapter.unmodifiableList<Row>()
                                                .contains(channelOneRow) &&
                                            mRowsAdapter.unmodifiableList<Row>().none {
                                                it.id == ROW_ID_PROJECT || it.id == ROW_ID_MOVIE || it.id == ROW_ID_NO_RESULTS
                                            }
                                        ) {
                                            mRowsAdapter.add(channelOneRow)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        }

        lifecycle.coroutineScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    searchViewModel.genres.collect {
                        when (val result = it) {
                            null -> {
                                // A null value removes the genre row only while it has no chips.
                                // Chips already shown stay visible.
                                if (genresAdapter.size() == 0) {
                                    mRowsAdapter.remove(genresRow)
                                }
                            }
                            is Error -> {
                                Log.d("GetSearch", "----- Genres error: ${result.exception.message}")
                                // On failure the genre row is kept if earlier chips exist, and
                                // removed only when the adapter is empty.
                                if (genresAdapter.size() == 0) {
                                    mRowsAdapter.remove(genresRow)
                                }
                            }
                            is Result.Success -> {
                                // Success replaces all chips. indexOf below returns -1 when an
                                // earlier null, error or empty list removed the row, and the row
                                // is then put back at the top.
                                genresAdapter.clear()
                                if (result.data.isNotEmpty()) {
                                    genresAdapter.addAll(0, result.data)
                                    // the row was taken out while no genres had come (null above)
                                    if (mRowsAdapter.indexOf(genresRow) < 0) {
                                        mRowsAdapter.add(0, genresRow)
                                        genresRowAdded = true
                                    }
                                } else {
                                    // An empty genre list removes the row; a later non-empty list
                                    // adds it again.
                                    mRowsAdapter.remove(genresRow)
                                }
                            }
                        }
                    }
                }
            }
        }

        lifecycle.coroutineScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch {
                        searchViewModel.search.collect { data ->
                            when (val result = data) {
                                is Start -> {
                                    // A new search first takes away the recommendation and popular
                                    // rows, so they are not shown beside incoming results.
                                    mRowsAdapter.removeIf { it.id == ROW_ID_MOVIE_RECOMMENDATION || it.id == ROW_ID_CHANNEL_ONE }
                                }
                                is Loading -> {}
                                is Error -> {
                                    // An empty query brings the default screen back: the result
                                    // rows are removed and both recommendation rows are added
                                    // again if missing.
                                    if (result.exception is SearchViewModel.NoSearchTerm) {
                                        mRowsAdapter.removeIf { it.id == ROW_ID_PROJECT || it.id == ROW_ID_MOVIE }
                                        if (!mRowsAdapter.unmodifiableList<Row>()
                                                .contains(movieRecommendationRow)
                                        ) {
                                            mRowsAdapter.add(movieRecommendationRow)
                                        }
                                        if (!mRowsAdapter.unmodifiableList<Row>()
                                                .contains(channelOneRow)
                                        ) {
                                            mRowsAdapter.add(channelOneRow)
                                        }
                                    } else {
                                        // A canceled search leaves the rows as they are, so the
                                        // results of the newer search are not erased.
                                        if (result.exception is SearchViewModel.SearchStateCanceled) {
                                            return@collect
                                        }
                                        Log.d(
                                            "GetSearch",
                                            "----- ${result.exception.message}"
                                        )
                                        // Any other failure removes the result rows but adds
                                        // nothing back, so only the genre row and any no-results
                                        // row remain.
                                        mRowsAdapter.removeIf { it.id == ROW_ID_PROJECT || it.id == ROW_ID_MOVIE }
                                    }
                                }
                                is Result.Success<SearchViewModel.SearchEntity> -> {
                                    val searchEntity = result.data
                                    Log.d(
                                        "GetSearch",
                                        "----- Data received: ${result.data.query} | ${result.data}"
                                    )

                                    // Null entries are dropped before counting, so a list holding
                                    // only nulls counts as no results.
                                    val projects = searchEntity.shows.filterNotNull()
                                    val movies = searchEntity.movies.filterNotNull()
                                    val hasProjects = projects.isNotEmpty()
                                    val hasMovies = movies.isNotEmpty()
                                    val hasResults = hasProjects || hasMovies

                                    projectItemsAdapter.clear()
                                    if (hasProjects) {
                                        val visibleProjects = projects.take(rowLimit)
                                        // The "see all" card appears once the count reaches
                                        // rowLimit. Example: with rowLimit 10, 10 projects show
                                        // all 10 plus the card, while 9 projects show no card.
                                        val showMoreProjects = projects.size >= rowLimit
                                        val actions = buildList {
                                            if (showMoreProjects) {
                                                add(
                                                    seeAllAction(
                                                        ACTION_SEE_ALL_PROJECTS,
                                                        MovieViewModel.SearchSource.CHANNEL_ONE
                                                    )
                                                )
                                            }
                                        }
                                        // The action list holds either nothing or the "see all"
                                        // card, which always lands after the visible cards.
                                        projectItemsAdapter.addAll(0, visibleProjects + actions)
                                    }

                                    movieItemsAdapter.clear()
                                    if (hasMovies) {
                                        val visibleMovies = movies.take(rowLimit)
                                        val showMoreMovies = movies.size >= rowLimit
                                        val actions = buildList {
                                            if (showMoreMovies) {
                                                add(
                                                    seeAllAction(
                                                        ACTION_SEE_ALL_MOVIES,
                                                        MovieViewModel.SearchSource.KINO
                                                    )
                                                )
                                            }
                                        }
                                        // As with projects, the movie row shows at most rowLimit
                                        // movies, followed by an optional "see all" card.
                                        movieItemsAdapter.addAll(0, visibleMovies + actions)
                                    }

                                    // All result, recommendation and no-results rows are removed
                                    // before the layout is rebuilt, so only genresRow survives.
                                    // One of the branches below then adds the rows again.
                                    mRowsAdapter.removeIf {
                                        it.id == ROW_ID_PROJECT ||
                                            it.id == ROW_ID_MOVIE ||
                                            it.id == ROW_ID_MOVIE_RECOMMENDATION ||
                                            it.id == ROW_ID_CHANNEL_ONE ||
                                            it.id == ROW_ID_NO_RESULTS
                                    }

                                    when {
                                        hasResults -> {
                                            // Results go above the genre row. Example: [genres]
                                            // with both kinds found becomes [projects, movies,
                                            // genres], and with movies only it becomes [movies,
                                            // genres].
                                            if (hasProjects) mRowsAdapter.add(0, projectItemsRow)
                                            if (hasMovies) {
                                                val movieRowIndex = if (hasProjects) 1 else 0
                                                mRowsAdapter.add(movieRowIndex, movieItemsRow)
                                            }
                                        }
                                        // A blank query with no results brings back the default
                                        // recommendation and popular rows instead of the
                                        // no-results marker.
                                        result.data.query.isBlank() -> {
                                            if (!mRowsAdapter.unmodifiableList<Row>()
                                                    .contains(movieRecommendationRow)
                                            ) {
                                                mRowsAdapter.add(movieRecommendationRow)
                                            }
                                            if (!mRowsAdapter.unmodifiableList<Row>()
                                                    .contains(channelOneRow)
                                            ) {
                                                mRowsAdapter.add(channelOneRow)
                                            }
                                        }
                                        else -> {
                                            // A non-blank query that found nothing shows the empty
                                            // marker row. While it is shown, the recommendation
                                            // collectors will not add their rows.
                                            if (!mRowsAdapter.unmodifiableList<Row>()
                                                    .contains(noResultsRow)
                                            ) {
                                                mRowsAdapter.add(noResultsRow)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        }

        // A query passed in the launching Intent starts a search at once. A missing "type" extra
        // makes the search type "name".
        val initialQuery = requireActivity().intent.getStringExtra(EXTRA_QUERY)
        val initialSearchType = requireActivity().intent.getStringExtra("type")

        if (!initialQuery.isNullOrBlank()) {
            currentQuery = initialQuery
            searchViewModel.search(initialQuery, true, searchType = initialSearchType ?: "name")
        }

        // These are registered last, after every collector and the first search have been set up.
        setSearchResultProvider(this)
        setOnItemViewClickedListener(ItemViewClickedListener())
    }

    override fun onQueryTextChange(searchQuery: String): Boolean {
        // When the text equals the name just written by a genre chip, this callback is consumed
        // without searching, since searchByGenre already started that search. The marker is used
        // only once.
        if (searchQuery == pendingGenreQuery) {
            pendingGenreQuery = null
            return true
        }
        pendingGenreQuery = null
        currentQuery = searchQuery
        // Any other text change clears the genre marker and searches right away, so typing
        // refreshes results as the text changes.
        searchViewModel.search(searchQuery, false)
        return true
    }

    /**
     * Submitting runs the same search as a text change but never matches the genre marker, so a
     * submitted genre name is still searched.
     */
    override fun onQueryTextSubmit(searchQuery: String): Boolean {
        pendingGenreQuery = null
        currentQuery = searchQuery
        searchViewModel.search(searchQuery, false)
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, passing the leanback rounded corner radius to deRoundAllImageCards
        // for the card views in this fragment's view.
        requireView().deRoundAllImageCards(
            resources.getDimension(R.dimen.lb_rounded_rect_corner_radius)
        )
    }

    /**
     * The bundle stores a copy of currentQuery as it is when the card is built. A later text
     * change does not alter a card already in a row. The source name is written as text, and the
     * click handler turns it back into a SearchSource.
     */
    internal fun seeAllAction(id: String, source: MovieViewModel.SearchSource): ActionItem {
        return ActionItem(
            id = id,
            title = Objects.requireNonNull(getString(R.string.search_see_all)),
            subtitle = "",
            icon = resources.getDrawable(R.drawable.all_movies, null)
        ).apply {
            bundle.putString(EXTRA_QUERY, currentQuery)
            bundle.putString(EXTRA_SOURCE, source.name)
        }
    }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        return mainFragmentAdapter
    }

    /**
     * Inner class, so it can reach the fragment's context, view model and pendingGenreQuery.
     */
    inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder,
            item: Any,
            rowViewHolder: RowPresenter.ViewHolder,
            row: Row
        ) {
            // when takes the first branch that matches, so an item that is a Video goes to the
            // player even if it also matches a later type.
            when (item) {
                is Video -> {
                    PlayerActivity.play(
                        ChannelOneVideoProvider(item),
                        requireContext()
                    )
                }

                is Show -> {
                    val intent =
                        Intent(activity, ProjectDetailsActivity::class.java)
                    intent.putExtra("id", item.id)
                    // Project details open through launchProjectDetailsWithCornerMorph, starting
                    // from the clicked card view and the leanback corner radius.
                    launchProjectDetailsWithCornerMorph(
                        requireActivity(),
                        itemViewHolder.view,
                        intent,
                        resources.getDimension(R.dimen.lb_rounded_rect_corner_radius)
                    )
                }

                is Movie -> {
                    val intent = Intent(activity, MovieDetailsActivity::class.java)
                    intent.putExtra("id", item.id)
                    // Movie details open with the movie id and no launch options.
                    startActivity(intent, null)
                }

                is Genre -> {
                    // The marker is set before setSearchQuery, so the text change that follows is
                    // skipped in onQueryTextChange. The genre search itself goes through
                    // searchByGenre.
                    pendingGenreQuery = item.name
                    setSearchQuery(item.name, false)
                    searchViewModel.searchByGenre(item)
                }

                is ActionItem -> {
                    when (item.action) {
                        ACTION_SEE_ALL_PROJECTS,
                        ACTION_SEE_ALL_MOVIES -> {
                            // The card opens a list only when both the stored query and a
                            // recognized source are present. A blank query or unknown source name
                            // does nothing.
                            val query = item.bundle.getString(EXTRA_QUERY).orEmpty()
                            val source = MovieViewModel.SearchSource.fromName(
                                item.bundle.getString(EXTRA_SOURCE)
                            )
                            if (query.isNotBlank() && source != null) {
                                MoviesListActivity.startSearch(requireActivity(), query, source)
                            }
                        }

                        ACTION_ALL_MOVIES_BY_GENRE -> {
                            // A missing genre id reads as -1 and fails the check below, as do zero
                            // and a blank name, so nothing opens.
                            val genreId = item.bundle.getInt(EXTRA_GENRE_ID, -1)
                            val genreName = item.bundle.getString(EXTRA_GENRE_NAME).orEmpty()
                            if (genreId > 0 && genreName.isNotBlank()) {
                                MoviesListActivity.startGenre(
                                    requireActivity(),
                                    genreId,
                                    genreName
                                )
                            }
                        }
                    }
                }

                else -> {
                    // Any other item type shows its toString text in a short toast.
                    Toast.makeText(activity, item.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}

/*
 * Hosts a Compose screen that shows a catalog of movies: an optional title, a promo carousel, a
 * filter bar and a paged five-column grid, or search results from a chosen source. The fragment
 * reads its arguments and sets up the two view models. When no content group is given, it asks the
 * movie view model to resolve one from a collection id or a title. MovieCollectionRoute turns
 * view-model flows into UI state and maps grid requests to either catalog or search loads.
 * MovieCollectionScreen requests the first page whenever the target or filters change, pages as
 * the last visible row nears the end, prefetches posters and restores focus. Carousel focus drives
 * a debounced ambilight background, and load errors raise a snackbar whose retry repeats the load.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.coroutineScope
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.channelOne.project.ChannelOneVideoProvider
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity
import ru.obsavel.android.tv.ui.custom.AmbilightController
import ru.obsavel.android.tv.ui.custom.AmbilightView
import ru.obsavel.android.tv.ui.filter.CatalogFiltersViewModel
import ru.obsavel.android.tv.ui.fragment.movieFragment.MovieViewModel
import ru.obsavel.android.tv.ui.theme.ObsaVelTheme
import ru.obsavel.android.tv.ui.util.ComposeFocusRestorationHostController
import ru.obsavel.android.tv.ui.util.ComposeFocusRestorationHostKt

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil.Coil
import coil.request.ImageRequest
import coil.size.Dimension
import coil.size.Size
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.distinctUntilChanged
import ru.obsavel.android.dao.model.kino.Genre
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.ui.filter.CatalogFilterState
import ru.obsavel.android.tv.ui.filter.CatalogFiltersBar
import ru.obsavel.android.tv.ui.filter.CatalogSortOption
import ru.obsavel.android.tv.ui.filter.CatalogTypeFilter
import ru.obsavel.android.tv.ui.filter.CatalogYearOption
import ru.obsavel.android.tv.ui.filter.FilterOptionsUiState
import ru.obsavel.android.tv.ui.util.FocusRestorationAnchor
import ru.obsavel.android.tv.ui.util.FocusRestorationState
import ru.obsavel.android.tv.ui.util.NoOpGridPrefetch
import ru.obsavel.android.tv.ui.util.RegisterFocusRestorationRequester
import ru.obsavel.android.tv.ui.util.focusSaveable
import ru.obsavel.android.tv.ui.util.rememberFocusRestorationState
import ru.obsavel.android.tv.ui.util.shouldRequestInitialFocus

/**
 * The fields below are shared by the composition callbacks and the ambilight methods. They are all
 * touched on the main thread, from composition, lifecycle callbacks or the main-looper handler.
 */
@AndroidEntryPoint
class MovieCollectionFragment : Hilt_MovieCollectionFragment() {

    /**
     * Both view models come from viewModels(), so they are scoped to this fragment. The route
     * therefore receives the same instances that onCreateView initializes.
     */
    private val movieViewModel: MovieViewModel by viewModels()
    private val filtersViewModel: CatalogFiltersViewModel by viewModels()
    /**
     * Assigned from arguments in onCreateView. A non-null value means search mode, which skips
     * filter setup and collection loading. The click and retry callbacks also read it.
     */
    private var searchSource: MovieViewModel.SearchSource? = null
    /**
     * Read at retry time; a null query is sent to the search as an empty string.
     */
    private var searchQuery: String? = null

    /**
     * Resolved once on first access and cached by lazy, a null result included. If the activity
     * has no ambilight_view, or is gone at that moment, every later ambilight call through this
     * property does nothing.
     */
    private val ambilightController by lazy {
        val ambilightView = activity?.findViewById<AmbilightView>(R.id.ambilight_view) ?: return@lazy null
        AmbilightController(
            ambilightView = ambilightView,
            backgroundDimmer = activity?.findViewById(R.id.background_dimmer),
        )
    }
    /**
     * Main-looper handler that only delays carousel ambilight updates, so the runnables and the
     * fields they touch stay on the main thread.
     */
    private val ambilightHandler = Handler(Looper.getMainLooper())
    /**
     * The URL last handed to the controller. Together with isAmbilightVisible it skips reapplying
     * the image already shown.
     */
    private var lastAmbilightImageUrl: String? = null
    private var isAmbilightVisible = false
    /**
     * The URL the pending runnable will apply. It is read when the runnable runs, so the latest
     * scheduled value wins.
     */
    private var pendingAmbilightUrl: String? = null
    /**
     * Kept so that a newer schedule, a hide or view destruction can cancel the delayed update
     * before it runs.
     */
    private var pendingAmbilightRunnable: Runnable? = null

    /**
     * Bound to the ComposeView. Its focusRequestVersion is passed down to the screen, which makes
     * no focus request while the version is 0.
     */
    private val focusRestorationHost = ComposeFocusRestorationHostController()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Missing or null becomes an empty string. A blank group means the target has to be
        // resolved from the collection id or the title below.
        val contentGroup = arguments?.getString(CONTENT_GROUP_KEY).orEmpty()
        // Defaults to true both when the key is absent and when there are no arguments at all.
        val needPromo = arguments?.getBoolean(NEED_PROMO_KEY, true) ?: true
        val title = arguments?.getString(TITLE_KEY)
        // -1 marks no collection; only positive ids are sent for resolution.
        val collectionId = arguments?.getInt(COLLECTION_ID_KEY, -1) ?: -1
        val initialGenreId = arguments?.getInt(INITIAL_GENRE_ID_KEY, -1) ?: -1
        val initialGenreName = arguments?.getString(INITIAL_GENRE_NAME_KEY)
        // An empty list means there is no explicit id set; the grid then relies on a content group
        // or on resolved ids.
        val movieIdsArg = arguments?.getIntegerArrayList(MOVIE_IDS_KEY)?.toList().orEmpty()
        searchQuery = arguments?.getString(SEARCH_QUERY_KEY)
        // The name is the one newInstance stores from the enum. A non-null result switches the
        // whole fragment into search mode.
        searchSource = MovieViewModel.SearchSource.fromName(arguments?.getString(SEARCH_SOURCE_KEY))
        val isSearchMode = searchSource != null
        // In search mode nothing is loaded here. The screen's first-page effect issues the search
        // request itself.
        if (!isSearchMode) {
            // The genre id is passed only when it is positive, so the default -1 means no initial
            // genre.
            filtersViewModel.initialize(
                contentGroup = contentGroup,
                catalogGenreId = initialGenreId.takeIf { it > 0 },
                catalogGenreName = initialGenreName,
            )
            // Collections for the carousel are loaded when a group is given or a promo is wanted.
            // With a blank group and needPromo true, the load runs with an empty group.
            val shouldLoadVideoBundle = contentGroup.isNotBlank() || needPromo
            if (shouldLoadVideoBundle) {
                movieViewModel.loadListCollection(contentGroup = contentGroup)
            }
            // With no group given, the collection id takes precedence over the title. When there
            // is neither, nothing is resolved and the screen has no request target.
            if (contentGroup.isBlank()) {
                when {
                    collectionId > 0 -> movieViewModel.resolveCollectionTarget(collectionId = collectionId)
                    !title.isNullOrBlank() ->
                        movieViewModel.resolveCollectionTarget(title = title)
                }
                // Runs on the view lifecycle. first() takes one value and stops collecting. Only a
                // resolved content group reaches the filters view model; an id-list result maps to
                // null and leaves the filters as initialize set them.
                viewLifecycleOwner.lifecycle.coroutineScope.launch {
                    // Waits for whichever resolves first: a content group, or a movie id list (yields null)
                    val resolvedKey = merge(
                        movieViewModel.resolvedContentGroup.filterNotNull().filter { it.isNotBlank() },
                        movieViewModel.resolvedMovieIds.filter { it.isNotEmpty() }.map { null },
                    ).first()
                    if (resolvedKey != null) {
                        filtersViewModel.resolveContentGroup(resolvedKey)
                    }
                }
            }
        }

        // The focus host is bound before setContent, so the composition below can read its version
        // flow from the start.
        return ComposeView(requireContext()).apply {
            ComposeFocusRestorationHostKt.bindComposeFocusRestorationHost(this, focusRestorationHost)
            setContent {
                ObsaVelTheme {
                    // Passed to the screen as focusRequestVersion; focus is requested only after
                    // this value leaves 0.
                    val focusRestorationVersion = focusRestorationHost.focusRequestVersion.collectAsStateWithLifecycle().value
                    val resolvedContentGroup = movieViewModel.resolvedContentGroup.collectAsStateWithLifecycle().value
                    val resolvedMovieIds = movieViewModel.resolvedMovieIds.collectAsStateWithLifecycle().value

                    // An argument group wins. Otherwise the resolved group is used, which stays
                    // empty until resolution finishes.
                    val effectiveContentGroup = contentGroup.ifBlank { resolvedContentGroup.orEmpty() }
                    // Explicit ids from the arguments win over ids resolved by the view model.
                    val effectiveMovieIds = movieIdsArg.ifEmpty { resolvedMovieIds }
                    // The State object is kept here instead of its value. The click lambda reads
                    // .value at click time, so the remember keyed on this object does not go
                    // stale.
                    val channelOneSearchItems = movieViewModel.channelOneSearchItems.collectAsStateWithLifecycle()

                    // In Channel One search, a click plays the cached project video stored under
                    // the movie id; a click with no cache entry is ignored. In every other mode, a
                    // click opens the details screen.
                    val onItemClick = remember<(MovieUiModel) -> Unit>(channelOneSearchItems) {
                        { movie: MovieUiModel ->
                            if (searchSource == MovieViewModel.SearchSource.CHANNEL_ONE) {
                                channelOneSearchItems.value[movie.id]?.let { projectVideo ->
                                    PlayerActivity.play(
                                        videoProvider = ChannelOneVideoProvider(projectVideo),
                                        context = requireContext(),
                                    )
                                }
                            } else {
                                MovieDetailsActivity.start(requireActivity(), movie.id)
                            }
                        }
                    }
                    // This lambda is rebuilt only when these keys change. The block runs later,
                    // when the snackbar action is tapped.
                    val onLoadingError = remember(contentGroup, effectiveMovieIds, isSearchMode, needPromo) {
                        {
                            onLoadingError {
                                // The resolved group and ids are read at retry time rather than at
                                // composition. A resolution that finished after the error is
                                // therefore used.
                                val contentGroupValue = contentGroup.ifBlank {
                                    movieViewModel.resolvedContentGroup.value.orEmpty()
                                }
                                val ids = effectiveMovieIds.ifEmpty {
                                    movieViewModel.resolvedMovieIds.value
                                }
                                if (!isSearchMode) {
                                    // With no group and no ids there is nothing to reload, so the
                                    // retry does nothing.
                                    if (contentGroupValue.isBlank() && ids.isEmpty()) {
                                        return@onLoadingError
                                    }
                                    // Uses the same condition as the first load in onCreateView,
                                    // but reloads with the group known at retry time.
                                    if (contentGroup.isNotBlank() || needPromo) {
                                        movieViewModel.loadListCollection(contentGroup = contentGroupValue)
                                    }
                                    // Called without page arguments, with the filter state current
                                    // at retry time. An empty id list is passed as null.
                                    movieViewModel.loadContentGroupItems(
                                        contentGroup = contentGroupValue,
                                        movieIds = ids.ifEmpty { null },
                                        filters = filtersViewModel.state.value,
                                    )
                                } else {
                                    // A search retry always reloads page 0 with SEARCH_PAGE_SIZE.
                                    val query = searchQuery.orEmpty()
                                    val source = searchSource
                                    // error throws IllegalStateException; it also smart-casts
                                    // source to non-null for the call below.
                                    if (source == null) {
                                        error("search mode but searchSource is null")
                                    }
                                    movieViewModel.loadSearchItems(
                                        query = query,
                                        source = source,
                                        page = 0,
                                        pageSize = SEARCH_PAGE_SIZE,
                                    )
                                }
                            }
                        }
                    }
                    // Each carousel focus change schedules an ambilight update from the movie's
                    // promo image. A null or empty promo hides it.
                    val onActiveItemChanged = remember {
                        { movie: MovieUiModel -> scheduleCarouselAmbilight(movie.promo) }
                    }
                    // Wired to the screen's onLoadPrevCategory, which fires when the carousel
                    // loses focus or the filters gain it.
                    val onBrowseAway = remember { { hideCarouselAmbilight() } }

                    MovieCollectionRoute(
                        viewModel = movieViewModel,
                        filtersViewModel = filtersViewModel,
                        contentGroup = effectiveContentGroup,
                        movieIds = effectiveMovieIds,
                        focusRequestVersion = focusRestorationVersion,
                        title = title,
                        needPromoCarousel = needPromo,
                        searchQuery = searchQuery,
                        searchSource = searchSource,
                        onMovieClick = onItemClick,
                        onError = onLoadingError,
                        onCarouselFocus = onActiveItemChanged,
                        onLoadPrevCategory = onBrowseAway,
                    )
                }
            }
        }
    }

    /**
     * Cancels any pending update and fades the ambilight out, so it does not stay lit while the
     * fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        hideCarouselAmbilight()
    }

    /**
     * The pending runnable is removed before release, so a delayed update cannot reach a released
     * controller.
     */
    override fun onDestroyView() {
        clearPendingAmbilightUpdate()
        ambilightController?.release()
        super.onDestroyView()
    }

    private fun clearPendingAmbilightUpdate() {
        // removeCallbacks is a no-op for a runnable that already ran. Both fields are cleared so
        // the next schedule starts fresh.
        pendingAmbilightRunnable?.let(ambilightHandler::removeCallbacks)
        pendingAmbilightRunnable = null
        pendingAmbilightUrl = null
    }

    /**
     * Always drops any pending update, but fades out only when visible, so repeated calls fade
     * once. lastAmbilightImageUrl is kept, yet a later update still reapplies it because
     * visibility is now false.
     */
    private fun hideCarouselAmbilight() {
        clearPendingAmbilightUpdate()
        if (!isAmbilightVisible) return
        isAmbilightVisible = false
        ambilightController?.fadeOut()
    }

    /**
     * Debounces carousel focus. Example: focus moves to A, then to B within 120 ms. A's runnable
     * is removed, pendingAmbilightUrl becomes B, and only B is applied 120 ms after the last move.
     * An empty URL hides at once, and the visible URL is not rescheduled.
     */
    private fun scheduleCarouselAmbilight(ambilightImageUrl: String?) {
        if (ambilightImageUrl.isNullOrEmpty()) {
            hideCarouselAmbilight()
            return
        }
        if (isAmbilightVisible && ambilightImageUrl == lastAmbilightImageUrl) return
        if (!isAdded) return

        pendingAmbilightUrl = ambilightImageUrl
        pendingAmbilightRunnable?.let(ambilightHandler::removeCallbacks)
        // Reads the pending URL when it runs rather than capturing the argument. A cleared pending
        // value (null) makes it do nothing.
        val runnable = Runnable {
            val url = pendingAmbilightUrl
            pendingAmbilightUrl = null
            if (url.isNullOrEmpty()) return@Runnable
            updateCarouselAmbilight(url)
        }
        pendingAmbilightRunnable = runnable
        ambilightHandler.postDelayed(runnable, AMBILIGHT_UPDATE_DEBOUNCE_MS)
    }

    /**
     * Rechecks the same guards as the scheduler, because visibility, the last URL or attachment
     * may have changed during the delay.
     */
    private fun updateCarouselAmbilight(ambilightImageUrl: String?) {
        if (ambilightImageUrl.isNullOrEmpty()) {
            hideCarouselAmbilight()
            return
        }
        if (isAmbilightVisible && ambilightImageUrl == lastAmbilightImageUrl) return
        if (!isAdded) return
        // Both fields are recorded before the controller call, so a repeat schedule of this URL is
        // skipped from now on.
        lastAmbilightImageUrl = ambilightImageUrl
        isAmbilightVisible = true
        ambilightController?.updateFromUrl(
            imageUrl = ambilightImageUrl,
            context = requireContext(),
        )
    }

    /**
     * Shows an indefinite snackbar whose retry action runs errorAction. It is skipped when the
     * fragment has no activity or is not added, because requireActivity would throw.
     */
    private fun onLoadingError(errorAction: () -> Unit) {
        if (activity == null || !isAdded) {
            return
        }
        // Anchored to the activity's android.R.id.content root view.
        Snackbar
            .make(
                requireActivity().findViewById<View>(android.R.id.content)!!,
                R.string.error_io,
                Snackbar.LENGTH_INDEFINITE,
            )
            .setAction(R.string.retry) { errorAction() }
            .show()
    }

    /**
     * Argument keys shared by newInstance and onCreateView, plus the ambilight debounce delay.
     */
    companion object {
        const val CONTENT_GROUP_KEY = "content_group"
        const val TITLE_KEY = "title"
        const val NEED_PROMO_KEY = "need_promo"
        const val COLLECTION_ID_KEY = "collection_id"
        const val INITIAL_GENRE_ID_KEY = "initial_genre_id"
        const val INITIAL_GENRE_NAME_KEY = "initial_genre_name"
        const val MOVIE_IDS_KEY = "movie_ids"
        const val SEARCH_QUERY_KEY = "search_query"
        const val SEARCH_SOURCE_KEY = "search_source"
        /**
         * Delay in milliseconds before the carousel ambilight follows a new focused item.
         */
        const val AMBILIGHT_UPDATE_DEBOUNCE_MS = 120L

        /**
         * The defaults match the fallbacks that onCreateView applies: an empty group, -1 ids,
         * promo on and no search. The search source is stored by enum name, and null values are
         * stored as null strings.
         */
        fun newInstance(
            contentGroup: String = "",
            title: String? = null,
            needPromo: Boolean = true,
            collectionId: Int = -1,
            initialGenreId: Int = -1,
            initialGenreName: String? = null,
            movieIds: List<Int> = emptyList(),
            searchQuery: String? = null,
            searchSource: MovieViewModel.SearchSource? = null,
        ): MovieCollectionFragment =
            MovieCollectionFragment().apply {
                arguments = Bundle().apply {
                    putString(CONTENT_GROUP_KEY, contentGroup)
                    putString(TITLE_KEY, title)
                    putBoolean(NEED_PROMO_KEY, needPromo)
                    putInt(COLLECTION_ID_KEY, collectionId)
                    putInt(INITIAL_GENRE_ID_KEY, initialGenreId)
                    putString(INITIAL_GENRE_NAME_KEY, initialGenreName)
                    // Copied into an ArrayList because Bundle stores integer lists only as
                    // ArrayList.
                    putIntegerArrayList(MOVIE_IDS_KEY, ArrayList(movieIds))
                    putString(SEARCH_QUERY_KEY, searchQuery)
                    putString(SEARCH_SOURCE_KEY, searchSource?.name)
                }
            }
    }
}

/**
 * Collects the view-model and filter flows into Compose state and builds the carousel, grid and
 * filter UI models. It also turns the screen's grid requests into search or catalog loads. Each
 * remember is keyed on its inputs, so a model is rebuilt only when its inputs change.
 */
@Composable
fun MovieCollectionRoute(
    viewModel: MovieViewModel,
    filtersViewModel: CatalogFiltersViewModel,
    contentGroup: String,
    movieIds: List<Int> = emptyList(),
    focusRequestVersion: Long,
    title: String?,
    needPromoCarousel: Boolean,
    searchQuery: String? = null,
    searchSource: MovieViewModel.SearchSource? = null,
    onMovieClick: (MovieUiModel) -> Unit,
    onError: () -> Unit,
    onCarouselFocus: (MovieUiModel) -> Unit = {},
    onLoadPrevCategory: () -> Unit = {},
) {
    val collections by viewModel.collectionMovies.collectAsStateWithLifecycle()
    val contentGroupItems by viewModel.contentGroupItems.collectAsStateWithLifecycle()
    val isContentGroupItemsLoading by viewModel.isContentGroupItemsLoading.collectAsStateWithLifecycle()
    val isResolvingCollectionTarget by viewModel.isResolvingCollectionTarget.collectAsStateWithLifecycle()
    val hasMoreContentGroupItems by viewModel.hasMoreContentGroupItems.collectAsStateWithLifecycle()
    val badgeMap by viewModel.badgeMap.collectAsStateWithLifecycle()
    val channelOneSearchCache by viewModel.channelOneSearchItems.collectAsStateWithLifecycle()
    val filterState by filtersViewModel.state.collectAsStateWithLifecycle()
    val genres by filtersViewModel.genres.collectAsStateWithLifecycle()
    val isAuthenticated by filtersViewModel.isAuthenticated.collectAsStateWithLifecycle()
    // Year options are read once for each filters view-model instance and not observed afterwards.
    val years = remember(filtersViewModel) { filtersViewModel.yearOptions }
    // Whether the subscription filter is offered is recomputed only when the content group
    // changes.
    val showSubscriptionOption = remember(contentGroup) { filtersViewModel.isSubsFilterAvailable(contentGroup) }
    val isSearchMode = searchSource != null

    // Badge codes map to display models. Example: a code with name "hit" becomes label "HIT".
    // Entries with a null or blank name are dropped, so cards with such a code show no badge, and
    // the color is parsed with a fallback.
    val badgeUiMap = remember(badgeMap) {
        badgeMap
            .mapNotNull { (code, info) ->
                val name = info.name?.uppercase()
                if (name.isNullOrBlank()) {
                    null
                } else {
                    code to BadgeUiModel(
                        label = name,
                        color = parseBadgeColorOrDefault(info.color)
                    )
                }
            }
            .toMap()
    }

    // Keyed on Unit, so a single collector lives as long as this route stays in composition, and
    // each emitted error calls onError once.
    LaunchedEffect(Unit) {
        viewModel.errors.collect { onError() }
    }

    // Every collection's movies are joined, in the map's iteration order, into one carousel list.
    val carouselUiState = remember(collections) {
        CarouselUiState(
            items = collections.values
                .flatten()
                .map { toUiModel(it) }
        )
    }
    // Only in Channel One search does a card get a duration from the cached project video.
    // Elsewhere, or with no cache entry, the duration is 0.
    val gridMovies = remember(contentGroupItems, channelOneSearchCache, searchSource) {
        contentGroupItems.map { movie ->
            val savedDuration = if (searchSource == MovieViewModel.SearchSource.CHANNEL_ONE) {
                channelOneSearchCache[movie.id]?.duration ?: 0L
            } else 0L
            toUiModel(movie, durationMs = savedDuration)
        }
    }
    val gridUiState = remember(gridMovies, badgeUiMap) {
        GridUiState(
            movies = gridMovies,
            badgeUiByCode = badgeUiMap
        )
    }
    val filterOptions = remember(genres, years) {
        FilterOptionsUiState(genres = genres, yearOptions = years)
    }

    // The grid counts as loading while items load or while the collection target is still
    // resolving. A blank group awaiting resolution therefore shows the shimmer instead of the
    // empty state.
    MovieCollectionScreen(
        contentGroup = contentGroup,
        movieIds = movieIds,
        focusRequestVersion = focusRequestVersion,
        title = title,
        needPromoCarousel = needPromoCarousel,
        isSearchMode = isSearchMode,
        searchSource = searchSource,
        carouselUiState = carouselUiState,
        gridUiState = gridUiState,
        isGridLoading = isContentGroupItemsLoading || isResolvingCollectionTarget,
        hasMoreGridItems = hasMoreContentGroupItems,
        filterState = filterState,
        filterOptions = filterOptions,
        isAuthenticated = isAuthenticated,
        showSubscriptionOption = showSubscriptionOption,
        onSortSelected = filtersViewModel::selectSort,
        onGenreSelected = filtersViewModel::selectGenre,
        onYearSelected = filtersViewModel::selectYear,
        onTypeSelected = filtersViewModel::toggleFilter,
        onRequestGridItems = { filtersState: CatalogFilterState, page: Int, size: Int, isNewFilter: Boolean ->
            if (isSearchMode) {
                // A null query becomes empty. A null source throws, but isSearchMode is derived
                // from the same source, so it is non-null here.
                val capturedSearchQuery = searchQuery ?: ""
                val capturedSearchSource = searchSource ?: error("search mode but searchSource is null")
                viewModel.loadSearchItems(
                    query = capturedSearchQuery,
                    source = capturedSearchSource,
                    page = page,
                    pageSize = size,
                    isNewFilter = isNewFilter
                )
            } else {
                // An empty id list is sent as null; page, size and isNewFilter come from the
                // screen's request.
                viewModel.loadContentGroupItems(
                    contentGroup = contentGroup,
                    movieIds = movieIds.ifEmpty { null },
                    filters = filtersState,
                    page = page,
                    size = size,
                    isNewFilter = isNewFilter
                )
            }
        },
        onMovieClick = onMovieClick,
        onCarouselFocus = onCarouselFocus,
        onLoadPrevCategory = onLoadPrevCategory,
    )
}

/**
 * Keys for the focus restoration state. Movie cards use "movie:<id>" from
 * movieCollectionMovieFocusKey, and the screen parses that prefix back to find the saved grid
 * position.
 */
const val MOVIE_COLLECTION_CAROUSEL_FOCUS_KEY = "carousel"
const val MOVIE_COLLECTION_FILTERS_FOCUS_KEY = "filters"
const val MOVIE_COLLECTION_LOADING_FOCUS_KEY = "loading"
const val MOVIE_COLLECTION_EMPTY_FOCUS_KEY = "empty"
/**
 * Page size for catalog requests; search pages use SEARCH_PAGE_SIZE.
 */
const val GRID_PAGE_SIZE = 40
/**
 * The next page is requested once the last visible grid index is within this many items of the
 * loaded count.
 */
const val GRID_PAGINATION_THRESHOLD_ITEMS = 12
const val SEARCH_PAGE_SIZE = 20
private fun movieCollectionMovieFocusKey(movieId: Int): String = "movie:$movieId"

/**
 * Returns the same mutable map across compositions. A new id gets a new requester, an id already
 * present keeps its own, and ids absent from the list are removed. Example: [1, 2] followed by [2,
 * 3] keeps 2's requester, adds 3 and drops 1, so paging does not break focus links.
 */
@Composable
fun rememberGridFocusRequesters(movies: List<MovieUiModel>): Map<Int, FocusRequester> {
    val requesters = remember { mutableMapOf<Int, FocusRequester>() }
    return remember(movies) {
        val currentIds = HashSet<Int>(movies.size)
        movies.forEach { movie ->
            currentIds.add(movie.id)
            if (requesters[movie.id] == null) {
                requesters[movie.id] = FocusRequester()
            }
        }
        requesters.keys.retainAll(currentIds)
        requesters
    }
}

@Composable
fun MovieCollectionTitleContent(
    title: String,
    modifier: Modifier = Modifier,
) {
    // The title is aligned to the end. Callers add end padding to line it up with the grid's last
    // column.
    Box(modifier = modifier.fillMaxWidth()) {
        // The text size reuses the browse-title dimen's numeric value as sp.
        Text(
            text = title,
            modifier = Modifier.align(Alignment.CenterEnd),
            color = Color.White,
            style = MaterialTheme.typography.titleMedium.copy(
                fontSize = dimensionResource(R.dimen.lb_browse_title_text_size).value.sp
            ),
        )
    }
}

/**
 * Full-width promo carousel. It starts at the first item, reports focused movies to
 * onCarouselFocus (ignoring the index and null items) and shows a shimmer or hero cards.
 */
@Composable
fun MovieCollectionCarouselContent(
    carousel: CarouselUiState,
    focusRequester: FocusRequester,
    onCarouselFocus: (MovieUiModel) -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    onMovieClick: (MovieUiModel) -> Unit,
) {
    val items = carousel.items
    val stableItems = rememberStableCarouselItems(items)
    val promoCardHeight = dimensionResource(R.dimen.promo_card_height)
    val promoCardWidth = dimensionResource(R.dimen.promo_card_width)
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Arguments are positional in InfiniteCircularList's parameter order. The screen width is
    // passed along with the promo card size.
    InfiniteCircularList(
        promoCardHeight,
        promoCardWidth,
        stableItems,
        Modifier
            .fillMaxWidth()
            .padding(bottom = dimensionResource(R.dimen.bottom_infinite_carousel_padding)),
        items.firstOrNull(),
        focusRequester,
        false,
        screenWidth,
        { _, movie -> movie?.let(onCarouselFocus) },
        onFocusChanged,
        onMovieClick,
        { _ -> CarouselShimmer() },
        { movie, isFocused ->
            HeroMovieCard(posterUrl = movie.promo, title = movie.name, ageLimit = movie.minAge, focused = isFocused)
        },
    )
}

/**
 * Shows a shimmer until the genre list is non-empty, and only then the filter bar. A null year
 * selection from the bar is ignored.
 */
@Composable
fun MovieCollectionFiltersContent(
    filters: CatalogFilterState,
    filterOptions: FilterOptionsUiState,
    isAuthenticated: Boolean,
    showSubscriptionOption: Boolean,
    filtersFocusRequester: FocusRequester,
    onSortSelected: (CatalogSortOption) -> Unit,
    onGenreSelected: (Genre?) -> Unit,
    onYearSelected: (CatalogYearOption) -> Unit,
    onTypeSelected: (CatalogTypeFilter) -> Unit,
    onFiltersFocus: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier) {
        if (filterOptions.genres.isEmpty()) {
            FiltersShimmer()
        } else {
            CatalogFiltersBar(
                filters,
                filterOptions,
                isAuthenticated,
                showSubscriptionOption,
                Modifier,
                filtersFocusRequester,
                onSortSelected,
                onGenreSelected,
                { option -> option?.let(onYearSelected) },
                onTypeSelected,
                onFiltersFocus,
            )
        }
    }
}

/**
 * Three shimmer rows of five cards. The column is focusable and saved under the loading key, so
 * focus has somewhere to land while items load.
 */
@Composable
fun MovieCollectionLoadingStateContent(
    focusRestorationState: FocusRestorationState<String>,
    spec: MovieCardUiSpec,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .focusSaveable(
                key = MOVIE_COLLECTION_LOADING_FOCUS_KEY,
                state = focusRestorationState,
            )
            .focusable(),
        verticalArrangement = Arrangement.spacedBy(0.dp),
    ) {
        repeat(3) {
            GridShimmerRow(5, spec)
        }
    }
}

/**
 * The "no results" message is focusable and saved under the empty key. That key is the initial
 * focus target when there is no carousel and no movies.
 */
@Composable
fun MovieCollectionEmptyStateContent(focusRestorationState: FocusRestorationState<String>) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 50.dp)
            .focusSaveable(
                key = MOVIE_COLLECTION_EMPTY_FOCUS_KEY,
                state = focusRestorationState,
            )
            .focusable(),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.catalog_no_results),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 24.sp),
        )
    }
}

/**
 * Lays out the title, carousel, filters and the loading, empty or movie-card items in one lazy
 * grid. Effects keyed on the target and filters request the first page, reset the paging and
 * loading bookkeeping and save the focused position. Another effect pages and prefetches posters
 * as rows scroll into view. Focus goes first to the carousel or the anchor item, then back to the
 * restoration anchor on later version changes.
 */
@OptIn(ExperimentalFoundationApi::class)
@Suppress("LongParameterList", "LongMethod")
@Composable
fun MovieCollectionScreen(
    contentGroup: String,
    movieIds: List<Int> = emptyList(),
    focusRequestVersion: Long,
    title: String?,
    needPromoCarousel: Boolean,
    isSearchMode: Boolean = false,
    searchSource: MovieViewModel.SearchSource? = null,
    carouselUiState: CarouselUiState,
    gridUiState: GridUiState,
    isGridLoading: Boolean,
    hasMoreGridItems: Boolean,
    filterState: CatalogFilterState,
    filterOptions: FilterOptionsUiState,
    isAuthenticated: Boolean,
    showSubscriptionOption: Boolean,
    onSortSelected: (CatalogSortOption) -> Unit,
    onGenreSelected: (Genre?) -> Unit,
    onYearSelected: (CatalogYearOption) -> Unit,
    onTypeSelected: (CatalogTypeFilter) -> Unit,
    onRequestGridItems: (CatalogFilterState, Int, Int, Boolean) -> Unit,
    onMovieClick: (MovieUiModel) -> Unit,
    onCarouselFocus: (MovieUiModel) -> Unit = {},
    onLoadPrevCategory: () -> Unit = {},
) {
    // Also drives row math for pagination and poster prefetch, the up/down focus links and card
    // alignment.
    val gridColumnsCount = 5
    val isChannelOneSearch = isSearchMode && searchSource == MovieViewModel.SearchSource.CHANNEL_ONE
    val pageSize = if (isSearchMode) SEARCH_PAGE_SIZE else GRID_PAGE_SIZE
    val movieCardUiSpec = if (isChannelOneSearch) rememberProjectVideoCardUiSpec() else rememberMovieCardUiSpec()
    val searchTitle = if (isChannelOneSearch) stringResource(R.string.browse_projects_title) else null
    // The grid is given NoOpGridPrefetch; posters for the next row are enqueued by hand in the
    // effect below.
    val lazyGridState = rememberLazyGridState(prefetchStrategy = NoOpGridPrefetch.INSTANCE)
    val focusRestorationState = rememberFocusRestorationState<String>()
    val restoreFocusRequester = remember { FocusRequester() }
    val carouselFocusRequester = remember { FocusRequester() }
    val filtersFocusRequester = remember { FocusRequester() }
    // Reset when the content group, ids or search mode change, so a new target gets its own
    // initial focus request.
    var hasRequestedInitialFocus by remember { mutableStateOf(false) }
    // Each anchor item (loading, empty, grid) sets this once placed; the item that replaces it, on
    // another content group or when films arrive, is not placed until the grid lays it out.
    var focusAnchorReady by remember(contentGroup, gridUiState.movies.isEmpty()) { mutableStateOf(false) }

    val carouselMovies = carouselUiState.items
    val gridMovies = gridUiState.movies
    val movieFocusRequesters = rememberGridFocusRequesters(gridMovies)

    // Only chooses the initial focus key. The carousel item itself is placed whenever
    // needPromoCarousel is true, even with no items yet.
    val hasPromoCarousel = needPromoCarousel && carouselMovies.isNotEmpty()
    /** Количество полноширинных элементов (заголовок, карусель, фильтры) перед сеткой фильмов */
    val gridItemsStartIndex = remember(title, needPromoCarousel, isSearchMode) {
        // Counts the full-width items placed before the grid content. Example: a title, a carousel
        // and filters outside search give 3; search mode with only a title gives 1.
        var counter = 0
        if (!title.isNullOrEmpty()) {
            counter++
        }
        if (needPromoCarousel) {
            counter++
        }
        if (!isSearchMode) {
            counter++
        }
        counter
    }
    // The pagination collector is started by an effect with fewer keys. These wrappers let it read
    // current values without restarting.
    val latestFilterState by rememberUpdatedState(filterState)
    val latestIsGridLoading by rememberUpdatedState(isGridLoading)
    val latestHasMoreGridItems by rememberUpdatedState(hasMoreGridItems)
    val latestGridSize by rememberUpdatedState(gridMovies.size)
    val latestGridItemsStartIndex by rememberUpdatedState(gridItemsStartIndex)
    val latestOnRequestGridItems by rememberUpdatedState(onRequestGridItems)

    // False only outside search mode with a blank group and no ids, for example while a collection
    // target is still resolving.
    val hasRequestTarget = !(contentGroup.isBlank() && movieIds.isEmpty() && !isSearchMode)

    // Holds the grid size at which the next page was last requested, so one offset is never
    // requested twice. A new key set resets it to -1.
    var lastRequestedOffset by remember(
        contentGroup,
        movieIds,
        filterState.sort,
        filterState.genreId,
        filterState.yearRange,
        filterState.typeFilter,
        isSearchMode,
    ) {
        mutableIntStateOf(-1)
    }

    // Starts true whenever there is a target, so the frames after a filter change show loading
    // rather than "no results" before the loading flag turns on.
    var deferEmptyStateUntilFirstLoadCompletes by remember(
        contentGroup,
        movieIds,
        filterState.sort,
        filterState.genreId,
        filterState.yearRange,
        filterState.typeFilter,
        isSearchMode,
    ) {
        mutableStateOf(hasRequestTarget)
    }

    // Records whether loading was seen since the last key change. A later idle state then means
    // the load finished, and the empty state can show.
    var hasObservedGridLoadStart by remember(
        contentGroup,
        movieIds,
        filterState.sort,
        filterState.genreId,
        filterState.yearRange,
        filterState.typeFilter,
        isSearchMode,
    ) {
        mutableStateOf(false)
    }

    // These let the effect tell a target change from a filter-only change. Only a target change
    // resets the initial focus request.
    var previousContentGroup by remember { mutableStateOf(contentGroup) }
    var previousMovieIds by remember { mutableStateOf(movieIds) }
    var previousSearchMode by remember { mutableStateOf(isSearchMode) }
    // A grid position to refocus once the new results arrive.
    var savedFocusGridIndex by remember { mutableStateOf<Int?>(null) }

    // Keyed like the remembered states above, so those reset together with each new first-page
    // request.
    LaunchedEffect(
        contentGroup,
        movieIds,
        filterState.sort,
        filterState.genreId,
        filterState.yearRange,
        filterState.typeFilter,
        isSearchMode,
    ) {
        if (!hasRequestTarget) {
            return@LaunchedEffect
        }
        lastRequestedOffset = -1
        if (contentGroup != previousContentGroup || movieIds != previousMovieIds || isSearchMode != previousSearchMode) {
            hasRequestedInitialFocus = false
        }
        // Запоминаем позицию последнего сфокусированного фильма, чтобы восстановить фокус после загрузки
        val lastFocusedKey = focusRestorationState.lastFocusedKey
        // Example: key "movie:42" gives id 42, which is looked up in the current list. The
        // position, not the id, is kept, because after a filter change that movie may be missing.
        // Any other key, or an id not in the list, gives null.
        savedFocusGridIndex = if (lastFocusedKey != null && lastFocusedKey.startsWith("movie:")) {
            val movieId = lastFocusedKey.removePrefix("movie:").toIntOrNull()
            gridMovies.indexOfFirst { it.id == movieId }.takeIf { it >= 0 }
        } else {
            null
        }
        previousContentGroup = contentGroup
        previousMovieIds = movieIds
        previousSearchMode = isSearchMode
        // The first page always starts at offset 0 with isNewFilter false; later pages pass true.
        onRequestGridItems(filterState, 0, pageSize, false)
        // An answer that comes within a frame (a cached or a quick one) is never seen loading: once
        // a frame has shown the request, a grid that is not loading holds its answer, an empty one too.
        withFrameNanos {}
        if (!latestIsGridLoading) deferEmptyStateUntilFirstLoadCompletes = false
    }

    // After loading ends with items, the saved position is clamped to the new list. Example: saved
    // index 12 with 8 movies focuses index 7. The saved value is then cleared.
    LaunchedEffect(gridMovies, isGridLoading) {
        if (isGridLoading.not() && gridMovies.isNotEmpty()) {
            savedFocusGridIndex?.let { index ->
                val targetIndex = index.coerceIn(0, gridMovies.lastIndex)
                focusRestorationState.lastFocusedKey =
                    movieCollectionMovieFocusKey(gridMovies[targetIndex].id)
                savedFocusGridIndex = null
            }
        }
    }

    // Tracks loading only while there is a target. Without one, the loading state and the observed
    // flag are both cleared.
    LaunchedEffect(hasRequestTarget, isGridLoading, gridMovies.isNotEmpty()) {
        if (!hasRequestTarget) {
            deferEmptyStateUntilFirstLoadCompletes = false
            hasObservedGridLoadStart = false
            return@LaunchedEffect
        }
        // Seeing loading once is what later lets an empty result count as finished.
        if (isGridLoading) {
            hasObservedGridLoadStart = true
            return@LaunchedEffect
        }
        // A load that finished with no items and no start observed is released by the request's
        // effect, a frame after the request.
        if (gridMovies.isNotEmpty() || hasObservedGridLoadStart) {
            // Either items arrived or a load ran and ended, so "no results" may show now.
            deferEmptyStateUntilFirstLoadCompletes = false
        }
    }

    // Loading is shown while the grid loads and also during the deferral window after each new
    // request.
    val showLoadingState = isGridLoading || deferEmptyStateUntilFirstLoadCompletes

    // The carousel wins when it has items. Otherwise the first movie is used, falling back to the
    // empty-state key.
    val initialFocusKey = remember(hasPromoCarousel, gridMovies) {
        if (hasPromoCarousel) {
            MOVIE_COLLECTION_CAROUSEL_FOCUS_KEY
        } else if (gridMovies.isNotEmpty()) {
            movieCollectionMovieFocusKey(gridMovies.first().id)
        } else {
            MOVIE_COLLECTION_EMPTY_FOCUS_KEY
        }
    }

    // No focus is requested before the host version leaves 0 or before an anchor item has been
    // placed. Without a carousel, it waits until loading and the deferral both end, so focus lands
    // on results instead of the shimmer.
    LaunchedEffect(focusRequestVersion, focusAnchorReady, needPromoCarousel, isGridLoading, gridMovies.size) {
        val hasFocusTarget = needPromoCarousel || (!isGridLoading && gridMovies.isNotEmpty())
        if (focusRequestVersion == 0L || !focusAnchorReady) {
            return@LaunchedEffect
        }
        if (!needPromoCarousel) {
            snapshotFlow { isGridLoading || deferEmptyStateUntilFirstLoadCompletes }.first { !it }
        }
        if (!hasRequestedInitialFocus) {
            if (!shouldRequestInitialFocus(focusRequestVersion, focusAnchorReady, hasFocusTarget, false)) {
                return@LaunchedEffect
            }
            // The first request goes to the carousel or to the anchor. Its result is stored, so a
            // failed request is tried again when a key changes; once it succeeds, later runs
            // refocus the anchor.
            val targetRequester = if (needPromoCarousel) carouselFocusRequester else restoreFocusRequester
            hasRequestedInitialFocus = targetRequester.requestFocus()
        } else {
            restoreFocusRequester.requestFocus()
        }
    }

    val context = LocalContext.current
    // Coil's shared loader for this context, used only to warm poster images.
    val imageLoader = remember(context) { Coil.imageLoader(context) }
    // Cleared whenever the movie list changes. Within one list, each poster URL is enqueued at
    // most once.
    val enqueuedPosters = remember(gridMovies) { LinkedHashSet<String>() }

    // Maps the last visible lazy index to a row of five, so the body runs once per row change.
    // Example: indices 17 and 19 both give row 3.
    LaunchedEffect(lazyGridState, gridMovies, isGridLoading, hasMoreGridItems) {
        snapshotFlow { lazyGridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }
            .distinctUntilChanged()
            .map { lastVisibleIndex -> lastVisibleIndex / gridColumnsCount }
            .distinctUntilChanged()
            .collect {
                val lastVisibleIndex = lazyGridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
                    ?: return@collect
                // Subtracts the full-width items so the index counts within the grid part.
                val lastVisibleGridIndex = lastVisibleIndex - latestGridItemsStartIndex

                // Заранее загружаем постеры следующего ряда
                val posterWidthPx =
                    (movieCardUiSpec.cardWidth.value * context.resources.displayMetrics.density).roundToInt()
                // Enqueues up to five posters after the last visible index, sized to the card
                // width in pixels (dp times density) with an undefined height.
                gridMovies
                    .drop((lastVisibleGridIndex + 1).coerceAtLeast(0))
                    .take(gridColumnsCount)
                    .forEach { movie ->
                        val poster = movie.poster
                        // add returns false for a URL already enqueued, which skips the duplicate
                        // request.
                        if (!poster.isNullOrBlank() && enqueuedPosters.add(poster)) {
                            imageLoader.enqueue(
                                ImageRequest.Builder(context)
                                    .data(poster)
                                    .size(Size(Dimension(posterWidthPx), Dimension.Undefined))
                                    .build()
                            )
                        }
                    }

                // Example for the catalog: with 40 items loaded and a threshold of 12, a last
                // visible grid index of 28 or more requests offset 40 with size 40.
                // lastRequestedOffset then blocks repeats until the size changes.
                val gridSize = latestGridSize
                if (!latestIsGridLoading &&
                    latestHasMoreGridItems &&
                    gridSize > 0 &&
                    lastVisibleGridIndex >= gridSize - GRID_PAGINATION_THRESHOLD_ITEMS &&
                    lastRequestedOffset != gridSize
                ) {
                    lastRequestedOffset = gridSize
                    latestOnRequestGridItems(latestFilterState, gridSize, pageSize, true)
                }
            }
    }

    // Rebuilt only when the card width changes.
    val columns = remember(movieCardUiSpec.cardWidth) {
        FixedCountAndSize(
            gridColumnsCount,
            movieCardUiSpec.cardWidth
        )
    }

    // Both requesters are registered under their keys, so restoration by a saved key can move
    // focus back to the carousel or the filters.
    RegisterFocusRestorationRequester(
        key = MOVIE_COLLECTION_CAROUSEL_FOCUS_KEY,
        state = focusRestorationState,
        requester = carouselFocusRequester,
    )
    RegisterFocusRestorationRequester(
        key = MOVIE_COLLECTION_FILTERS_FOCUS_KEY,
        state = focusRestorationState,
        requester = filtersFocusRequester,
    )

    // Every item key includes the content group, so switching groups replaces the items instead of
    // reusing them.
    LazyVerticalGrid(
        columns = columns,
        modifier = Modifier.fillMaxSize(),
        state = lazyGridState,
        contentPadding = PaddingValues(vertical = 26.dp),
        verticalArrangement = Arrangement.Top,
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
    ) {
        if (!title.isNullOrEmpty()) {
            item(
                key = "title_$contentGroup",
                span = { GridItemSpan(maxLineSpan) },
                contentType = "title",
            ) {
                // Lines the title's end up with the centered grid. Example: with a 960dp screen
                // and 150dp cards, the grid spans 16×4 + 150×5 = 814dp, so the padding is (960 −
                // 814) / 2 = 73dp. The value never goes below 0.
                val endPadding = (
                    (LocalConfiguration.current.screenWidthDp.dp -
                        (16.dp * (gridColumnsCount - 1) + movieCardUiSpec.cardWidth * gridColumnsCount)) / 2
                    ).coerceAtLeast(0.dp)
                MovieCollectionTitleContent(
                    title = title,
                    modifier = Modifier.padding(end = endPadding, bottom = 8.dp),
                )
            }
        }
        if (needPromoCarousel) {
            item(
                key = "carousel_hero_$contentGroup",
                span = { GridItemSpan(maxLineSpan) },
                contentType = "carousel",
            ) {
                Box(
                    modifier = Modifier.height(
                        dimensionResource(R.dimen.promo_card_height) +
                            dimensionResource(R.dimen.bottom_infinite_carousel_padding) + 16.dp
                    )
                ) {
                    // Gaining focus saves the carousel key. Losing it calls onLoadPrevCategory,
                    // which the fragment uses to hide the ambilight.
                    MovieCollectionCarouselContent(
                        carousel = carouselUiState,
                        focusRequester = carouselFocusRequester,
                        onCarouselFocus = onCarouselFocus,
                        onFocusChanged = { isFocused ->
                            if (isFocused) {
                                focusRestorationState.lastFocusedKey = MOVIE_COLLECTION_CAROUSEL_FOCUS_KEY
                            } else {
                                onLoadPrevCategory()
                            }
                        },
                        onMovieClick = onMovieClick,
                    )
                }
            }
        }
        // Search results have no filter bar, which is why gridItemsStartIndex skips it in search
        // mode.
        if (isSearchMode.not()) {
            item(
                key = "filters_$contentGroup",
                span = { GridItemSpan(maxLineSpan) },
                contentType = "filters",
            ) {
                // Focusing the filters saves their key and also calls onLoadPrevCategory.
                MovieCollectionFiltersContent(
                    filters = filterState,
                    filterOptions = filterOptions,
                    isAuthenticated = isAuthenticated,
                    showSubscriptionOption = showSubscriptionOption,
                    filtersFocusRequester = filtersFocusRequester,
                    onSortSelected = onSortSelected,
                    onGenreSelected = onGenreSelected,
                    onYearSelected = onYearSelected,
                    onTypeSelected = onTypeSelected,
                    onFiltersFocus = {
                        focusRestorationState.lastFocusedKey = MOVIE_COLLECTION_FILTERS_FOCUS_KEY
                        onLoadPrevCategory()
                    },
                    modifier = Modifier.padding(bottom = 18.dp),
                )
            }
        }
        // In search mode an empty result always shows the shimmer and never the "no results" text.
        // In catalog mode the text appears only after loading and the deferral end.
        if (gridMovies.isEmpty() && (showLoadingState || isSearchMode)) {
            item(
                key = "loading_state_$contentGroup",
                span = { GridItemSpan(maxLineSpan) },
                contentType = "loading_state",
            ) {
                // Placing this anchor sets focusAnchorReady, which lets the focus effect run.
                FocusRestorationAnchor(
                    focusRestorationState,
                    restoreFocusRequester,
                    initialFocusKey,
                    null,
                    { focusAnchorReady = true },
                    Modifier,
                )
                MovieCollectionLoadingStateContent(
                    focusRestorationState = focusRestorationState,
                    spec = movieCardUiSpec
                )
            }
        } else if (gridMovies.isEmpty()) {
            // Reached only outside search mode, once loading is over and there are no items.
            item(
                key = "empty_state_$contentGroup",
                span = { GridItemSpan(maxLineSpan) },
                contentType = "empty_state",
            ) {
                FocusRestorationAnchor(
                    focusRestorationState,
                    restoreFocusRequester,
                    initialFocusKey,
                    null,
                    { focusAnchorReady = true },
                    Modifier,
                )
                MovieCollectionEmptyStateContent(focusRestorationState = focusRestorationState)
            }
        } else {
            // A zero-content anchor placed before the cards gives focus restoration a target once
            // movies exist.
            item(
                key = "focus_restore_anchor_$contentGroup",
                span = { GridItemSpan(maxLineSpan) },
                contentType = "focus_restore_anchor",
            ) {
                FocusRestorationAnchor(
                    focusRestorationState,
                    restoreFocusRequester,
                    initialFocusKey,
                    null,
                    { focusAnchorReady = true },
                    Modifier,
                )
            }
            // Keys use the movie id. getOrNull guards an index against a list that shrank between
            // the count and the lookup, and such a slot renders nothing.
            items(
                count = gridMovies.size,
                key = { index -> "movie_${gridMovies.getOrNull(index)?.id ?: "stale_$index"}" },
                contentType = { "movie_card" },
            ) { index ->
                val movie = gridMovies.getOrNull(index) ?: return@items
                // Cards in the first column hug the end of their cell, cards in the last column
                // hug the start, and the rest are centered.
                val columnIndex = index % gridColumnsCount
                val aboveIndex = index - gridColumnsCount
                val belowIndex = index + gridColumnsCount
                // A card whose requester is missing is not drawn, since the focus links depend on
                // it.
                val movieFocusRequester = movieFocusRequesters[movie.id] ?: return@items
                // The up and down links point to the same column in the neighbouring rows.
                // Example: index 7 links up to 2 and down to 12. The top row and the last rows get
                // null there and keep the default focus search.
                val aboveRequester = remember(index, gridMovies) {
                    if (aboveIndex >= 0) {
                        gridMovies.getOrNull(aboveIndex)?.let { movieFocusRequesters[it.id] }
                    } else {
                        null
                    }
                }
                val belowRequester = remember(index, gridMovies) {
                    if (belowIndex < gridMovies.size) {
                        gridMovies.getOrNull(belowIndex)?.let { movieFocusRequesters[it.id] }
                    } else {
                        null
                    }
                }
                // Saves this card's key whenever it gets focus and registers its requester for
                // restoration by that key.
                val movieFocusModifier = Modifier
                    .focusSaveable(
                        key = movieCollectionMovieFocusKey(movie.id),
                        state = focusRestorationState,
                        requester = movieFocusRequester,
                    )
                    .focusProperties {
                        aboveRequester?.let { up = it }
                        belowRequester?.let { down = it }
                    }
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = when (columnIndex) {
                        0 -> Alignment.TopEnd
                        gridColumnsCount - 1 -> Alignment.TopStart
                        else -> Alignment.TopCenter
                    },
                ) {
                    // In Channel One search the card carries the projects label and hides the age
                    // badge.
                    MovieCard(
                        index = movie.id,
                        posterUrl = movie.poster,
                        title = movie.name,
                        number = movie.year,
                        genres = movie.genre,
                        ageLimit = movie.minAge,
                        rating = movie.rating,
                        status = movie.status,
                        releaseDate = movie.openTime,
                        badge = gridUiState.badgeUiByCode[movie.badge],
                        spec = movieCardUiSpec,
                        durationMs = movie.durationMs,
                        modifier = movieFocusModifier,
                        label = searchTitle,
                        showAgeBadge = isChannelOneSearch.not(),
                        onClick = { onMovieClick(movie) }
                    )
                }
            }
        }
    }
}

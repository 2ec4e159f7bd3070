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
import ru.obsavel.android.tv.ui.util.bindComposeFocusRestorationHost

@AndroidEntryPoint
class MovieCollectionFragment : Hilt_MovieCollectionFragment() {

    private val movieViewModel: MovieViewModel by viewModels()
    private val filtersViewModel: CatalogFiltersViewModel by viewModels()
    private var searchSource: MovieViewModel.SearchSource? = null
    private var searchQuery: String? = null

    /**
     * Lazy, because the activity views exist only once attached. If the activity has no ambilight
     * view, the value is null and every ambilight call becomes a no-op.
     */
    private val ambilightController by lazy {
        val ambilightView = activity?.findViewById<AmbilightView>(R.id.ambilight_view) ?: return@lazy null
        AmbilightController(
            ambilightView = ambilightView,
            backgroundDimmer = activity?.findViewById(R.id.background_dimmer),
        )
    }
    private val ambilightHandler = Handler(Looper.getMainLooper())
    private var lastAmbilightImageUrl: String? = null
    private var isAmbilightVisible = false
    private var pendingAmbilightUrl: String? = null
    private var pendingAmbilightRunnable: Runnable? = null

    private val focusRestorationHost = ComposeFocusRestorationHostController()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val contentGroup = arguments?.getString(CONTENT_GROUP_KEY).orEmpty()
        // The default of true also applies when there are no arguments at all, matching the
        // newInstance default.
        val needPromo = arguments?.getBoolean(NEED_PROMO_KEY, true) ?: true
        val title = arguments?.getString(TITLE_KEY)
        // -1 means no collection id. Only positive ids are used for resolution below.
        val collectionId = arguments?.getInt(COLLECTION_ID_KEY, -1) ?: -1
        val initialGenreId = arguments?.getInt(INITIAL_GENRE_ID_KEY, -1) ?: -1
        val initialGenreName = arguments?.getString(INITIAL_GENRE_NAME_KEY)
        val movieIdsArg = arguments?.getIntegerArrayList(MOVIE_IDS_KEY)?.toList().orEmpty()
        searchQuery = arguments?.getString(SEARCH_QUERY_KEY)
        searchSource = MovieViewModel.SearchSource.fromName(arguments?.getString(SEARCH_SOURCE_KEY))
        val isSearchMode = searchSource != null
        if (!isSearchMode) {
            filtersViewModel.initialize(
                contentGroup = contentGroup,
                initialGenreId = initialGenreId.takeIf { it > 0 },
                initialGenreName = initialGenreName,
            )
            // A blank content group with needPromo still loads the collection list, so the promo
            // can show while the target resolves.
            val shouldLoadVideoBundle = contentGroup.isNotBlank() || needPromo
            if (shouldLoadVideoBundle) {
                movieViewModel.loadListCollection(contentGroup = contentGroup)
            }
            // With no content group argument, the target must be resolved from a collection id,
            // else from a title. When neither is usable, nothing is resolved.
            if (contentGroup.isBlank()) {
                when {
                    collectionId > 0 -> movieViewModel.resolveCollectionTarget(collectionId = collectionId)
                    !title.isNullOrBlank() ->
                        movieViewModel.resolveCollectionTarget(title = title)
                }
                // Only runs when the fragment got no content group. Whichever of a resolved
                // content group or a resolved movie-id list arrives first wins. Only a content
                // group is handed on to the filters; a movie-id list maps to null, so the filters
                // stay as initialized. first() cancels the collection after one value, so later
                // resolutions never reach the filters.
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

        return ComposeView(requireContext()).apply {
            bindComposeFocusRestorationHost(this, focusRestorationHost)
            setContent {
                ObsaVelTheme {
                    val focusRestorationVersion = focusRestorationHost.focusRequestVersion.collectAsStateWithLifecycle().value
                    val resolvedContentGroup = movieViewModel.resolvedContentGroup.collectAsStateWithLifecycle().value
                    val resolvedMovieIds = movieViewModel.resolvedMovieIds.collectAsStateWithLifecycle().value

                    // Arguments take priority. Resolved values are used only when the argument is
                    // blank or empty.
                    val effectiveContentGroup = contentGroup.ifBlank { resolvedContentGroup.orEmpty() }
                    val effectiveMovieIds = movieIdsArg.ifEmpty { resolvedMovieIds }
                    val channelOneSearchItems = movieViewModel.channelOneSearchItems.collectAsStateWithLifecycle()

                    val onItemClick = remember(channelOneSearchItems) {
                        { movie: MovieUiModel ->
                            if (searchSource == MovieViewModel.SearchSource.CHANNEL_ONE) {
                                // Items missing from the Channel One map are ignored on click.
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
                    // Keyed on effectiveMovieIds as well as contentGroup, so the retry closure is
                    // rebuilt when resolved ids change. At retry time it still rereads the view
                    // model's current values, in case resolution finished after the snackbar was
                    // shown.
                    val onLoadingError = remember(contentGroup, effectiveMovieIds, isSearchMode, needPromo) {
                        {
                            onLoadingError {
                                val contentGroupValue = contentGroup.ifBlank {
                                    movieViewModel.resolvedContentGroup.value.orEmpty()
                                }
                                val ids = effectiveMovieIds.ifEmpty {
                                    movieViewModel.resolvedMovieIds.value
                                }
                                if (!isSearchMode) {
                                    // Nothing was given and nothing has resolved yet, so there is
                                    // no target to reload; the retry does nothing.
                                    if (contentGroupValue.isBlank() && ids.isEmpty()) {
                                        return@onLoadingError
                                    }
                                    // Uses the same condition as the first load: a blank argument
                                    // plus needPromo = false never loaded the collection list, so
                                    // a retry does not load it either.
                                    if (contentGroup.isNotBlank() || needPromo) {
                                        movieViewModel.loadListCollection(contentGroup = contentGroupValue)
                                    }
                                    movieViewModel.loadContentGroupItems(
                                        contentGroup = contentGroupValue,
                                        movieIds = ids.ifEmpty { null },
                                        filters = filtersViewModel.state.value,
                                    )
                                } else {
                                    // Search retries always restart from page 0 with 20 items,
                                    // whatever page had been reached.
                                    val query = searchQuery.orEmpty()
                                    val source = searchSource
                                    if (source == null) {
                                        // searchSource cannot be null here, because isSearchMode
                                        // was computed from it in onCreateView. This also
                                        // smart-casts source for the call below.
                                        error("search mode but searchSource is null")
                                    }
                                    movieViewModel.loadSearchItems(
                                        query = query,
                                        source = source,
                                        page = 0,
                                        pageSize = 20,
                                    )
                                }
                            }
                        }
                    }
                    val onActiveItemChanged = remember {
                        { movie: MovieUiModel -> scheduleCarouselAmbilight(movie.promo) }
                    }
                    val onBrowseAway = remember { { hideCarouselAmbilight() } }

                    MovieCollectionRoute(
                        movieViewModel = movieViewModel,
                        filtersViewModel = filtersViewModel,
                        effectiveContentGroup = effectiveContentGroup,
                        effectiveMovieIds = effectiveMovieIds,
                        focusRestorationVersion = focusRestorationVersion,
                        title = title,
                        needPromo = needPromo,
                        searchQuery = searchQuery,
                        searchSource = searchSource,
                        onItemClick = onItemClick,
                        onLoadingError = onLoadingError,
                        onActiveItemChanged = onActiveItemChanged,
                        onBrowseAway = onBrowseAway,
                    )
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        hideCarouselAmbilight()
    }

    override fun onDestroyView() {
        // Pending callbacks are removed before the controller is released, so a delayed update
        // cannot run against a released controller.
        clearPendingAmbilightUpdate()
        ambilightController?.release()
        super.onDestroyView()
    }

    private fun clearPendingAmbilightUpdate() {
        pendingAmbilightRunnable?.let(ambilightHandler::removeCallbacks)
        pendingAmbilightRunnable = null
        pendingAmbilightUrl = null
    }

    private fun hideCarouselAmbilight() {
        clearPendingAmbilightUpdate()
        // isAmbilightVisible guards fadeOut, so repeated hides (onPause, browsing away, an empty
        // promo) only fade once.
        if (!isAmbilightVisible) return
        isAmbilightVisible = false
        ambilightController?.fadeOut()
    }

    /**
     * Debounces ambilight changes while focus moves through the carousel. Each call cancels the
     * pending runnable and reposts it, so only the URL still pending AMBILIGHT_UPDATE_DEBOUNCE_MS
     * (120 ms) after the last call is applied. A null or empty URL hides the ambilight at once,
     * with no delay.
     */
    private fun scheduleCarouselAmbilight(ambilightImageUrl: String?) {
        if (ambilightImageUrl.isNullOrEmpty()) {
            hideCarouselAmbilight()
            return
        }
        // Skips rescheduling when the requested image is already showing, which avoids a needless
        // fade and reload.
        if (isAmbilightVisible && ambilightImageUrl == lastAmbilightImageUrl) return
        if (!isAdded) return

        pendingAmbilightUrl = ambilightImageUrl
        pendingAmbilightRunnable?.let(ambilightHandler::removeCallbacks)
        val runnable = Runnable {
            // Reads the field rather than the captured argument. clearPendingAmbilightUpdate nulls
            // it, so a runnable that already ran, or one cleared just before it ran, does nothing.
            val url = pendingAmbilightUrl
            pendingAmbilightUrl = null
            if (url.isNullOrEmpty()) return@Runnable
            updateCarouselAmbilight(url)
        }
        pendingAmbilightRunnable = runnable
        ambilightHandler.postDelayed(runnable, AMBILIGHT_UPDATE_DEBOUNCE_MS)
    }

    /**
     * Runs the checks again because the fragment may have been detached, or the same image shown,
     * during the debounce delay.
     */
    private fun updateCarouselAmbilight(ambilightImageUrl: String?) {
        if (ambilightImageUrl.isNullOrEmpty()) {
            hideCarouselAmbilight()
            return
        }
        if (isAmbilightVisible && ambilightImageUrl == lastAmbilightImageUrl) return
        if (!isAdded) return
        lastAmbilightImageUrl = ambilightImageUrl
        isAmbilightVisible = true
        ambilightController?.updateFromUrl(
            imageUrl = ambilightImageUrl,
            context = requireContext(),
        )
    }

    private fun onLoadingError(errorAction: () -> Unit) {
        // The snackbar needs the activity's content view, so errors reported after detach are
        // dropped.
        if (activity == null || !isAdded) {
            return
        }
        Snackbar
            .make(
                requireActivity().findViewById(android.R.id.content),
                R.string.error_io,
                Snackbar.LENGTH_INDEFINITE,
            )
            .setAction(R.string.retry) { errorAction() }
            .show()
    }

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
        const val AMBILIGHT_UPDATE_DEBOUNCE_MS = 120L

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
                    // Copied into an ArrayList because Bundle stores only that type for integer
                    // lists.
                    putIntegerArrayList(MOVIE_IDS_KEY, ArrayList(movieIds))
                    putString(SEARCH_QUERY_KEY, searchQuery)
                    // Stored by enum name, and read back through SearchSource.fromName. A null
                    // source means non-search mode.
                    putString(SEARCH_SOURCE_KEY, searchSource?.name)
                }
            }
    }
}

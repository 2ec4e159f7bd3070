/*
 * Holds the catalog and movie-details screen state and builds flows of movies and collections from
 * the injected repositories and API client. One-shot loads (main row, main collections, top ten,
 * movie details) launch in viewModelScope and publish into private MutableStateFlows that are
 * exposed read-only. Paged lists are Pager flows whose source factories first work out which
 * collection, content group or global catalog to page through. Several of those lookups, genre
 * loading and logout all write the shared current-collection state, so it reflects whichever list
 * was set up last. Background collectors started in init react to buy events and authentication
 * changes by refreshing cached movies and reloading the film shown here.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import ru.obsavel.android.AuthState
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.MovieRepository
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.dao.model.kino.CollectionPage
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.MovieDetail
import ru.obsavel.android.dao.model.tv.MovieView
import ru.obsavel.android.dao.storage.KinoContentRepository
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.loader.CatalogMovieSource
import ru.obsavel.android.tv.loader.CatalogMoviesPagingSource
import ru.obsavel.android.tv.loader.CollectionsPagingSource
import ru.obsavel.android.tv.loader.MoviesByGenrePagingSource
import ru.obsavel.android.tv.loader.MoviesByTargetPagingSource
import ru.obsavel.android.tv.loader.MoviesPagingSource
import ru.obsavel.android.tv.ui.filter.CatalogFilterState
import ru.obsavel.android.tv.ui.fragment.MovieInteractor
import ru.obsavel.android.tv.ui.fragment.TopTen

/**
 * Dependencies come from Hilt; movieRepository and ktorKinoTvClient are also reachable from
 * outside, and settingsRepository only within the module.
 */
@HiltViewModel
class MoviesViewModel @Inject constructor(
    private val movieInteractor: MovieInteractor,
    private val repository: KinoContentRepository,
    val movieRepository: MovieRepository,
    internal val settingsRepository: SettingsRepository,
    private val userRepository: UserRepository,
    val ktorKinoTvClient: KinoTvApi
) : ViewModel() {

    /**
     * Holds the latest main-row movies from loadMainMovies; it is empty until the first load
     * finishes and again after logout.
     */
    private val _mainRowState = MutableStateFlow<List<Movie>>(emptyList())
    val mainRowState: StateFlow<List<Movie>> = _mainRowState

    private val _mainCollectionsState = MutableStateFlow<List<Collection>>(emptyList())
    val mainCollectionsState: StateFlow<List<Collection>> = _mainCollectionsState

    /**
     * Stays null until loadTopTen completes.
     */
    private val _topTenState = MutableStateFlow<TopTen?>(null)
    val topTenState: StateFlow<TopTen?> = _topTenState.asStateFlow()

    /**
     * Holds the parental check result set through updateParentCheck; null is the starting value,
     * before any result is stored.
     */
    private val _parentCheckFlow = MutableStateFlow<Boolean?>(null)
    val parentCheckFlow: StateFlow<Boolean?> = _parentCheckFlow.asStateFlow()

    /**
     * Only loadMovieDetails writes this, first as Loading and then as Success; movieDetail and the
     * buy and auth handlers read it to know which film this screen shows.
     */
    private val _currentMovieDetails =
        MutableStateFlow<LoadStatus<MovieDetail>>(LoadStatus.INIT)
    /**
     * Passes through the repository's own details flow rather than the private state above, which
     * feeds movieDetail instead.
     */
    val currentMovieDetails: StateFlow<LoadStatus<MovieDetail>> =
        movieRepository.currentMovieDetails

    /** The film that [loadMovieDetails] loaded for this screen (a cached one too); null until then. */
    val movieDetail: Flow<MovieDetail?> = _currentMovieDetails.map { (it as? LoadStatus.Success)?.data }

    // Состояние текущей коллекции
    private val _currentCollection = MutableStateFlow<Collection?>(null)
    /**
     * The collection lookups below set this, and it is cleared by genre loading, logout, failed
     * lookups and catalog sources that are not tied to a collection.
     */
    val currentCollection: StateFlow<Collection?> = _currentCollection.asStateFlow()

    init {
        viewModelScope.launch {
            // collectLatest cancels an unfinished handler when a newer buy event arrives; a null
            // or zero movieId is ignored. Only the details screen of the bought film loads it again (the one
            // under it in the back stack keeps its own film).
            settingsRepository.buyEvent.collectLatest { buyEvent ->
                val movieIdFromBuy = buyEvent.movieId?.takeIf { it != 0 } ?: return@collectLatest
                movieRepository.updateMovieItem(movieIdFromBuy)
                // Reloads only when the shown film (a Success state) has the bought id. For
                // example, with film 42 shown, a buy event for 7 updates item 7 in the repository
                // but leaves this screen's details as they are.
                if ((_currentMovieDetails.value as? LoadStatus.Success)?.data?.id == movieIdFromBuy) loadMovieDetails(movieIdFromBuy)
            }
        }
        // Each new authentication state drops the repository's cached movies. Only LOGOUT also
        // empties the main row and the current collection, and in every case a film already loaded
        // here is fetched again under the new state.
        viewModelScope.launch {
            userRepository.authenticationState.collectLatest {
                movieRepository.clearMovies()
                if (it is AuthState.LOGOUT) {
                    _mainRowState.value = emptyList()
                    _currentCollection.value = null
                }
                (_currentMovieDetails.value as? LoadStatus.Success)?.data?.let { details ->
                    loadMovieDetails(details.id)
                }
            }
        }
    }

    /**
     * Replaces the main row once the interactor returns; overlapping calls each write when they
     * finish, so the last one to finish wins.
     */
    fun loadMainMovies(limitInRow: Int) {
        viewModelScope.launch {
            val result = movieInteractor.getMainCollectionItems(limitInRow)
            _mainRowState.value = result
        }
    }

    /**
     * Follows the same pattern as loadMainMovies, but fills the main collections state.
     */
    fun loadMainCollections(limitInRow: Int) {
        viewModelScope.launch {
            val result = movieInteractor.getMainCollections(limitInRow)
            _mainCollectionsState.value = result
        }
    }

    /**
     * Cold flow, so each collection queries the repository again. An empty list emits an empty
     * result without a query; otherwise only the first limitInRow ids are requested, so ids [5, 9,
     * 12] with limitInRow 2 ask for [5, 9], ordered by items_id.
     */
    fun loadMoviesDetail(ids: List<Int>, limitInRow: Int): Flow<List<Movie>> = flow {
        if (ids.isEmpty()) {
            emit(emptyList())
            return@flow
        }
        val fetched = repository.items(
            order = Movie.Order.items_id,
            ids = ids.take(limitInRow),
        )
        emit(fetched)
    }

    fun loadViewItems(movieId: Int): Flow<MovieView?> = flow {
        // Without obsavel authentication this emits null rather than querying view history; null
        // also means the movie has no view entry.
        if (!userRepository.isObsavelAuthenticated()) {
            emit(null)
            return@flow
        }
        // Fetches the whole view list from the repository and emits the first entry whose id
        // matches.
        emit(repository.viewItems().firstOrNull { it.id == movieId })
    }

    /**
     * Cold flow that calls the API once per collection, emitting Loading first and then either
     * Success with the returned value or Failure with the exception carried by the Result.
     */
    fun setFavorite(id: Int, isFavorite: Boolean) = flow {
        emit(LoadStatus.Loading)
        ktorKinoTvClient
            .setFavorite(id, isFavorite)
            .fold(
                onSuccess = { emit(LoadStatus.Success(it)) },
                onFailure = { emit(LoadStatus.Failure(it)) },
            )
    }

    /**
     * Launched in viewModelScope, so it is cancelled with the ViewModel; the call's return value
     * is not read here, so callers get no status back.
     */
    fun setRating(movieId: Int, rating: Int) {
        viewModelScope.launch {
            ktorKinoTvClient.setRating(movieId, rating)
        }
    }

    /**
     * Publishes the interactor's top ten into topTenState once the call returns.
     */
    fun loadTopTen(limitInRow: Int) {
        viewModelScope.launch {
            _topTenState.value = movieInteractor.getTopTen(limitInRow)
        }
    }

    /**
     * The current collection is cleared when this method is called, not when the returned flow is
     * collected.
     */
    fun moviesByGenre(
        genreId: Int,
        limitInRow: Int,
    ): Flow<PagingData<Movie>> {
        // ✅ Очищаем currentCollection при загрузке по жанру
        _currentCollection.value = null

        // Page size equals limitInRow, so each load asks for one row's worth of movies; with
        // placeholders off, the list only grows as pages arrive.
        return Pager(
            PagingConfig(pageSize = limitInRow, enablePlaceholders = false),
        ) {
            MoviesByGenrePagingSource(
                genreId,
                limitInRow,
                repository,
            )
        }.flow
    }

    /**
     * With globalGrid true, no collection lookup runs and the global catalog is paged.
     */
    fun filteredMovies(
        savedOrder: String,
        collectionId: String?,
        target: String?,
        limitInRow: Int,
        filter: CatalogFilterState,
        globalGrid: Boolean = false,
    ): Flow<PagingData<Movie>> =
        Pager(
            PagingConfig(pageSize = limitInRow, enablePlaceholders = false),
        ) {
            // The Pager calls this factory every time it needs a fresh PagingSource (on first
            // collection and after each invalidation), so the catalog source is worked out again
            // each time. runBlocking holds the calling thread until resolveCatalogSource returns,
            // and flowOn moves the upstream work onto Dispatchers.IO.
            val source =
                runBlocking {
                    resolveCatalogSource(
                        savedOrder,
                        collectionId,
                        target,
                        filter,
                        globalGrid,
                    )
                }
            CatalogMoviesPagingSource(
                source = source,
                rowMoviesLimit = limitInRow,
                repository = repository,
                filterState = filter,
            )
        }.flow.flowOn(Dispatchers.IO)

    fun movies(
        savedOrder: String?,
        collectionId: String?,
        limitInRow: Int,
    ): Flow<PagingData<Movie>> =
        Pager(
            PagingConfig(pageSize = limitInRow, enablePlaceholders = false),
        ) {
            // As in filteredMovies, the collection is loaded again for each new PagingSource; a
            // failed or unmatched lookup hands null to MoviesPagingSource.
            val cloudCollection =
                runBlocking { loadCollectionData(savedOrder, collectionId) }

            MoviesPagingSource(
                cloudCollection,
                limitInRow,
                repository,
            )
        }.flow

    fun moviesByTarget(
        target: String,
        collectionId: String?,
        limitInRow: Int,
    ): Flow<PagingData<Movie>> =
        Pager(
            PagingConfig(pageSize = limitInRow, enablePlaceholders = false),
        ) {
            // Looks up the collection matching target for every new PagingSource; the result is
            // null when none matches or the lookup fails.
            val targetCollectionData =
                runBlocking { loadCollectionDataByTarget(target, collectionId) }

            MoviesByTargetPagingSource(
                targetCollectionData,
                limitInRow,
                repository,
            )
        }.flow

    /**
     * Pages of collections are fixed at 20 items, while limitInRow is passed on to the source
     * separately.
     */
    fun collections(limitInRow: Int): Flow<PagingData<Collection>> =
        Pager(
            PagingConfig(pageSize = 20, enablePlaceholders = false),
        ) {
            CollectionsPagingSource(
                limitInRow,
                repository,
            )
        }.flow

    fun loadDirectors(
        director: String,
        limitInRow: Int,
    ): Flow<List<Movie>> =
        flow {
            // Passes the name to searchKino with the "director" kind and limitInRow; each
            // collection of the flow runs the search again.
            val items = repository.searchKino(director, false, "director", limitInRow)
            emit(items)
        }

    /**
     * Without a collectionId it reads the main-page collections, otherwise the collections for
     * that id; a non-empty savedOrder picks the collection with exactly that name, or null if none
     * matches.
     */
    private suspend fun loadCollectionData(
        savedOrder: String?,
        collectionId: String?,
    ): Collection? =
        try {
            val collections =
                if (collectionId == null) {
                    repository.collections(CollectionPage.main, null, null, emptyList())
                } else {
                    repository.collections(null, collectionId, null, emptyList())
                }

            // With no savedOrder, the result is a synthetic collection named after the first one
            // and holding every movie id once, in first-seen order: [1, 2] and [2, 3] give [1, 2,
            // 3]. With no collections at all, the name is null and the id list is empty.
            val collection =
                if (!savedOrder.isNullOrEmpty()) {
                    collections.firstOrNull { it.name == savedOrder }
                } else {
                    // Сводная коллекция: имя первой и все уникальные id фильмов
                    Collection().apply {
                        name = collections.firstOrNull()?.name
                        movieIds = collections.flatMap { it.movieIds ?: emptyList() }.toSet().toList()
                    }
                }

            // ✅ Сохраняем найденную коллекцию
            _currentCollection.value = collection
            collection
        } catch (e: Exception) {
            // Any failure in the lookup clears the current collection and returns null, which
            // callers treat as having no collection.
            _currentCollection.value = null
            null
        }

    /**
     * Follows the same merge rules as loadCollectionData, with three differences: the request
     * carries the filter's sort value, a given collectionId simply takes the first collection
     * returned, and savedOrder counts as absent when it is blank, not only when empty.
     */
    private suspend fun loadCollectionDataFiltered(
        savedOrder: String?,
        collectionId: String?,
        filter: CatalogFilterState,
    ): Collection? =
        try {
            val page = if (collectionId == null) CollectionPage.main else null
            val sortApi = filter.sort.apiValue
            val collections =
                repository.collectionsFiltered(
                    page,
                    collectionId,
                    null,
                    emptyList(),
                    sort = sortApi,
                )

            val collection =
                if (collectionId != null) {
                    collections.firstOrNull()
                } else {
                    if (!savedOrder.isNullOrBlank()) {
                        collections.find { it.name == savedOrder }
                    } else {
                        Collection().apply {
                            name = collections.firstOrNull()?.name
                            movieIds = collections.flatMap { it.movieIds ?: emptyList() }.toSet().toList()
                        }
                    }
                }
            _currentCollection.value = collection
            collection
        } catch (e: Exception) {
            _currentCollection.value = null
            null
        }

    /**
     * Chooses the source in a fixed order: globalGrid, then an explicit target, then the looked-up
     * collection's own target, then its movie ids, and otherwise the global catalog. For example,
     * with no target, a merged collection with ids [4, 8] gives CollectionIds([4, 8]) and stays
     * the current collection, while empty ids fall back to Global and clear it.
     */
    private suspend fun resolveCatalogSource(
        savedOrder: String?,
        collectionId: String?,
        target: String?,
        filter: CatalogFilterState,
        globalGrid: Boolean,
    ): CatalogMovieSource {
        if (globalGrid) {
            _currentCollection.value = null
            return CatalogMovieSource.Global
        }
        if (!target.isNullOrBlank()) {
            _currentCollection.value = null
            return CatalogMovieSource.ContentGroup(target)
        }
        val cloudCollection =
            loadCollectionDataFiltered(savedOrder, collectionId, filter)
                ?: run {
                    _currentCollection.value = null
                    return CatalogMovieSource.Global
                }
        // A collection's target takes precedence over its ids, and the collection stays as the
        // current one.
        if (!cloudCollection.target.isNullOrBlank()) {
            return CatalogMovieSource.ContentGroup(cloudCollection.target!!)
        }
        val ids = cloudCollection.movieIds.orEmpty()
        return if (ids.isNotEmpty()) {
            CatalogMovieSource.CollectionIds(ids)
        } else {
            _currentCollection.value = null
            CatalogMovieSource.Global
        }
    }

    /**
     * Searches the all-page collections (narrowed by collectionId when given) for the first one
     * whose target or content-group name equals target. With a null target, the first collection
     * lacking a target or a content-group name matches.
     */
    private suspend fun loadCollectionDataByTarget(
        target: String?,
        collectionId: String?,
    ): Collection? =
        try {
            val mainCollections = repository.collections(CollectionPage.all, collectionId, null, emptyList())
            val collection =
                mainCollections.firstOrNull { collection ->
                    collection.target == target || collection.contentGroup?.name == target
                }

            // ✅ Сохраняем найденную коллекцию
            _currentCollection.value = collection
            collection
        } catch (e: Exception) {
            _currentCollection.value = null
            null
        }

    /**
     * Stores the check result as given; passing null returns the flow to its starting value.
     */
    fun updateParentCheck(isPassed: Boolean?) {
        _parentCheckFlow.value = isPassed
    }

    /**
     * Sets Loading before the fetch, so movieDetail emits null in the meantime; the Success
     * carries whatever movieItem returned.
     */
    fun loadMovieDetails(movieId: Int) {
        viewModelScope.launch {
            _currentMovieDetails.value = LoadStatus.Loading
            val result = movieRepository.movieItem(id = movieId)
            _currentMovieDetails.value = LoadStatus.Success(result)
        }
    }

    /** Актуальные данные фильма без гонки с [loadMovieDetails] / [currentMovieDetails]. */
    suspend fun movieDetailsSnapshot(movieId: Int): MovieDetail? = movieRepository.movieItem(movieId)

    /**
     * Clears only the repository's details; the private state here, and therefore movieDetail,
     * keep the last loaded film.
     */
    fun clearMovieDetails() {
        viewModelScope.launch {
            movieRepository.clearMovieDetails()
        }
    }

    /**
     * Both order checks read the current setting from settingsRepository on every call.
     */
    fun isDefaultOrderSeries(): Boolean = settingsRepository.isDefaultOrderSeries()

    fun isDefaultOrderSeasons(): Boolean = settingsRepository.isDefaultOrderSeasons()
}

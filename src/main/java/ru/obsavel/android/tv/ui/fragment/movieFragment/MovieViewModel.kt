/*
 * Holds the catalogue screen's state as StateFlows fed by the Kino and Channel One repositories.
 * loadListCollection pages the collection rows and, for main promo collections, fills
 * collectionMovies. resolveCollectionTarget turns a collection id or title into either a content
 * group name or a list of movie ids. loadContentGroupItems and loadSearchItems both go through
 * loadGridPage, which owns the loading flag, the has-more flag and the rule for replacing or
 * appending to the grid. Grid failures are emitted into the repository's errors flow, while
 * collection-list failures become UiState.Error.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.dao.model.kino.CollectionPage
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.labels.BadgeInfo
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.dao.storage.KinoContentRepository
import ru.obsavel.android.tv.ui.filter.CatalogFilterState

@HiltViewModel
class MovieViewModel @Inject constructor(
    val repository: KinoContentRepository,
    private val channelOneRepository: ChannelOneContentRepository,
    private val settingsRepository: SettingsRepository,
) : ViewModel() {
    /**
     * This is the repository's own flow, and loadGridPage emits grid failures into it.
     */
    val errors = repository.errorLoadChannel
    val movieChips = repository.movieChips

    private val _allCollection = MutableStateFlow<List<Collection>>(emptyList())
    /**
     * Holds only the rows from every page loaded since the last offset-0 load, not the main
     * collections dropped by loadListCollection.
     */
    val allCollection = _allCollection as StateFlow<List<Collection>>

    private val _mainCollectionList = MutableStateFlow<UiState<List<Collection>>>(UiState.Loading)
    val mainCollectionList = _mainCollectionList.asStateFlow()
    private val _collectionWindowOffset = MutableStateFlow(0)
    val collectionWindowOffset = _collectionWindowOffset.asStateFlow()
    private val _visibleIndex = MutableStateFlow(0)
    /**
     * On success it carries the offset of the page just loaded; it carries the error only when a
     * later page fails, because offset-0 failures go to mainCollectionList.
     */
    private val _isEndPageLive = MutableStateFlow<UiState<Int>>(UiState.Loading)
    val isEndPageLive = _isEndPageLive.asStateFlow()

    /** Movies of the main promo collections, by collection id, for the catalogue's carousel. */
    private val _collectionMovies = MutableStateFlow<Map<Int, List<Movie>>>(emptyMap())
    val collectionMovies = _collectionMovies.asStateFlow()

    /**
     * resolveCollectionTarget writes either this flow or resolvedMovieIds on each call and never
     * clears the other one, so an earlier result can remain there.
     */
    private val _resolvedContentGroup = MutableStateFlow<String?>(null)
    val resolvedContentGroup = _resolvedContentGroup.asStateFlow()
    private val _resolvedMovieIds = MutableStateFlow<List<Int>>(emptyList())
    val resolvedMovieIds = _resolvedMovieIds.asStateFlow()
    private val _isResolvingCollectionTarget = MutableStateFlow(false)
    val isResolvingCollectionTarget = _isResolvingCollectionTarget.asStateFlow()

    private val _contentGroupItems = MutableStateFlow<List<Movie>>(emptyList())
    val contentGroupItems = _contentGroupItems.asStateFlow()
    private val _isContentGroupItemsLoading = MutableStateFlow(false)
    val isContentGroupItemsLoading = _isContentGroupItemsLoading.asStateFlow()
    /**
     * Starts true before any page has loaded; loadGridPage sets it false once a page comes back
     * shorter than its requested size.
     */
    private val _hasMoreContentGroupItems = MutableStateFlow(true)
    val hasMoreContentGroupItems = _hasMoreContentGroupItems.asStateFlow()

    /** Channel One search results by id: the grid shows them as movies and plays the video. */
    private val _channelOneSearchItems = MutableStateFlow<Map<Int, ProjectVideo>>(emptyMap())
    val channelOneSearchItems = _channelOneSearchItems.asStateFlow()

    /**
     * Seeded once from the config labels at construction; nothing in this class updates it
     * afterwards.
     */
    private val _badgeMap = MutableStateFlow<Map<String, BadgeInfo>>(settingsRepository.config.labels)
    val badgeMap = _badgeMap.asStateFlow()

    /** Where a search's "see all" list takes its items from; stored by enum name. */
    enum class SearchSource {
        KINO, CHANNEL_ONE;

        companion object {
            /**
             * Returns null for a null or unknown name, where valueOf would throw.
             */
            fun fromName(name: String?): SearchSource? = entries.firstOrNull { it.name == name }
        }
    }

    /**
     * offset 0 replaces the list; a later offset appends the next page. A blank content group
     * loads the main page's collections.
     */
    fun loadListCollection(offset: Int = 0, contentGroup: String? = null) {
        viewModelScope.launch {
            try {
                val page = repository.collections(
                    CollectionPage.main, null, contentGroup?.ifBlank { null }, emptyList(),
                    offset = offset, limit = PAGE_SIZE,
                )
                // This runs before the rows are published, so a slow promo movie fetch also delays
                // the list, and a failure in it lands in the catch below.
                promoCollections(page.filter { it.main && it.layout == Collection.LAYOUT_PROMO })
                // Main collections are left out of the rows, but for the promo one: the fragment
                // puts it in place of its promo placeholder.
                val rows = page.filter { !it.main || it.layout == Collection.LAYOUT_PROMO }
                // Example: offset 0 with 20 rows sets the list to those rows; offset 20 appends
                // the next page's rows after them.
                _allCollection.value = if (offset == 0) rows else _allCollection.value + rows
                _mainCollectionList.value = UiState.Success(_allCollection.value)
                _isEndPageLive.value = UiState.Success(offset)
            } catch (e: Exception) {
                // Only a first-page failure replaces the whole list state; a failed later page
                // keeps the loaded rows and reports through isEndPageLive.
                if (offset == 0) _mainCollectionList.value = UiState.Error(e)
                else _isEndPageLive.value = UiState.Error(e)
            }
        }
    }

    private suspend fun promoCollections(promos: List<Collection>) {
        // With no promos the previous map is kept, not cleared. Otherwise the map is replaced
        // wholesale, keyed by collection id.
        if (promos.isEmpty()) return
        _collectionMovies.value = promos.associate { collection ->
            collection.id to prepareAndFilterCollection(collection, PAGE_SIZE).movies.orEmpty()
        }
    }

    /** The selected row's position among the collection rows. */
    fun setVisibleWindow(index: Int) {
        _visibleIndex.value = index
    }

    /** A collection that is not (or not yet) in the loaded list emits an empty list. */
    fun loadCollectionMovies(collectionId: Int, moviesLimit: Int): Flow<List<Movie>> =
        flow {
            // The list is read when the flow is collected, not when this method is called.
            val collection = _allCollection.value.firstOrNull { it.id == collectionId }
            // A collection whose group is not "all" is returned with its own movies, and
            // moviesLimit is not applied to them.
            val movies = collection?.let { prepareAndFilterCollection(it, moviesLimit).movies }

            emit(movies ?: listOf())
        }

    /**
     * Finds the collection by id, else by title, and hands on its content group or, for the "all"
     * group, its movie ids.
     */
    fun resolveCollectionTarget(collectionId: Int? = null, title: String? = null) {
        viewModelScope.launch {
            _isResolvingCollectionTarget.value = true
            try {
                val collection = if (collectionId != null) {
                    // By id, the collection is fetched directly with no page given, and the first
                    // result is taken.
                    repository.collections(null, collectionId.toString(), fallback = emptyList()).firstOrNull()
                } else {
                    // By title, only the first 100 collections of the "all" page are searched,
                    // case-insensitively.
                    repository.collections(CollectionPage.all, null, fallback = emptyList(), limit = 100)
                        .firstOrNull { it.name.equals(title, ignoreCase = true) }
                }
                val group = collection?.contentGroup
                // Example: a collection with group "all" and ids [5, 9] writes [5, 9] to
                // resolvedMovieIds. Any other group writes its name. When no collection is found,
                // an empty id list is written.
                if (group != null && group != Movie.ContentGroup.all) {
                    _resolvedContentGroup.value = group.name
                } else {
                    _resolvedMovieIds.value = collection?.movieIds.orEmpty()
                }
            } finally {
                // The finally block resets the flag whether the lookup succeeds or throws.
                _isResolvingCollectionTarget.value = false
            }
        }
    }

    /** Page 0 or a new filter replaces the grid; a later page appends. */
    fun loadContentGroupItems(
        contentGroup: String,
        movieIds: List<Int>?,
        filters: CatalogFilterState,
        page: Int = 0,
        size: Int = PAGE_SIZE,
        isNewFilter: Boolean = true,
    ) = loadGridPage(page, size, isNewFilter) {
        // When ids are given, the sort is by id order and the content group is dropped, so the ids
        // take precedence. The offset is page times size, so page 2 of 20 starts at 40. Subtitles
        // are sent only as true, never as false.
        repository.itemsFiltered(
            sort = if (movieIds != null) Movie.Order.items_id.name else filters.sort.apiValue,
            offset = page * size,
            limit = size,
            ids = movieIds,
            contentGroup = contentGroup.ifBlank { null }.takeIf { movieIds == null },
            genreId = filters.genreId,
            yearRange = filters.yearRange,
            filterType = filters.typeFilter?.apiValue,
            subtitles = if (filters.subtitlesEnabled) true else null,
        )
    }

    fun loadSearchItems(
        query: String,
        source: SearchSource,
        page: Int,
        pageSize: Int,
        isNewFilter: Boolean = true,
    ) = loadGridPage(page, pageSize, isNewFilter) {
        when (source) {
            // Kino search takes an item offset, so page 3 with size 20 starts at 60.
            SearchSource.KINO -> repository.searchKino(query, false, SEARCH_TYPE_NAME, pageSize, page * pageSize)
            SearchSource.CHANNEL_ONE -> {
                // The Channel One search counts pages from 1.
                val videos = channelOneRepository.searchTV(query, pageSize, page + 1)
                // Earlier videos are kept only when the grid appends, following the same rule as
                // loadGridPage, so the map stays in step with the movies shown.
                val known = if (page == 0 || isNewFilter) emptyMap() else _channelOneSearchItems.value
                _channelOneSearchItems.value = known + videos.associateBy { it.id }
                videos.map { MovieViewModelKt.toMovie(it) }
            }
        }
    }

    private fun loadGridPage(page: Int, size: Int, isNewFilter: Boolean, load: suspend () -> List<Movie>) {
        // Each call launches its own coroutine and earlier loads are not cancelled, so whichever
        // finishes last sets the grid and the flags.
        viewModelScope.launch {
            _isContentGroupItemsLoading.value = true
            try {
                val movies = load()
                // Page 0 or a new filter replaces the grid; otherwise the new movies are appended.
                // Example: size 20 with 20 movies keeps has-more true, while 13 movies sets it
                // false.
                _contentGroupItems.value =
                    if (page == 0 || isNewFilter) movies else _contentGroupItems.value + movies
                // A short page is the last one.
                _hasMoreContentGroupItems.value = movies.size >= size
            } catch (e: Exception) {
                // On failure the grid and the has-more flag keep their previous values.
                errors.emit(e)
            } finally {
                _isContentGroupItemsLoading.value = false
            }
        }
    }

    private suspend fun prepareAndFilterCollection(
        collection: Collection,
        moviesLimit: Int
    ): Collection {
        // Only collections in the "all" group have their movies fetched; all others pass through
        // untouched.
        if (collection.contentGroup != Movie.ContentGroup.all)
            return collection
        return collection.copy(
            movies = collection.movieIds?.let {
                getMoviesByIds(it, moviesLimit)?.toMutableList()
            },
            movieIds = collection.movieIds
        )
    }

    private suspend fun getMoviesByIds(movieIds: List<Int>, limit: Int): List<Movie>? {
        // Only the first limit ids are requested, for example 20 out of 50.
        return repository.items(Movie.Order.items_id, ids = movieIds.take(limit))
    }

    companion object {
        /**
         * Used both as the collection page limit and as the default grid page size.
         */
        const val PAGE_SIZE = 20
        const val SEARCH_TYPE_NAME = "name"
    }
}

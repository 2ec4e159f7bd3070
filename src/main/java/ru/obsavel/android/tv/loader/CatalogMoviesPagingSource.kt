/*
 * Feeds paged movie lists to a catalog screen, choosing the query by the kind of source. load
 * reads the page index from the key, which is 0 on the first load, and routes to one of three
 * loaders. Content-group and global pages use offset paging. An id list is split into chunks of
 * rowMoviesLimit ids, and one chunk is fetched per page. Every query carries the same genre, year,
 * type and subtitle filters from filterState, and any exception becomes an error result instead of
 * escaping.
 */
package ru.obsavel.android.tv.loader

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.storage.KinoContentRepository
import ru.obsavel.android.tv.ui.filter.CatalogFilterState

class CatalogMoviesPagingSource(
    private val source: CatalogMovieSource,
    private val rowMoviesLimit: Int,
    private val repository: KinoContentRepository,
    private val filterState: CatalogFilterState,
) : PagingSource<Int, Movie>() {

    /**
     * Holds the deduplicated ids cut into chunks of rowMoviesLimit, built once on first use; for
     * example, 7 unique ids with a limit of 3 give chunks of 3, 3 and 1 ids, so three pages. It is
     * empty for the other sources.
     */
    private val collectionChunks: List<List<Int>> by lazy {
        when (val s = source) {
            is CatalogMovieSource.CollectionIds ->
                s.ids.distinct().chunked(rowMoviesLimit)
            else -> emptyList()
        }
    }

    /**
     * Finds the page nearest the anchor and derives that page's own key as prevKey + 1, or as
     * nextKey - 1 when it is the first page.
     */
    override fun getRefreshKey(state: PagingState<Int, Movie>): Int? {
        val anchor = state.anchorPosition ?: return null
        return state.closestPageToPosition(anchor)?.prevKey?.plus(1)
            ?: state.closestPageToPosition(anchor)?.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Movie> {
        return try {
            val page = params.key ?: 0
            when (val s = source) {
                is CatalogMovieSource.ContentGroup -> loadByContentGroup(page, s.value)
                is CatalogMovieSource.CollectionIds -> loadByCollectionIds(page)
                CatalogMovieSource.Global -> loadGlobal(page)
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    private suspend fun loadByCollectionIds(pageIndex: Int): LoadResult<Int, Movie> {
        // When there are no ids or the index is past the last chunk, this returns an empty final
        // page.
        if (collectionChunks.isEmpty() || pageIndex >= collectionChunks.size) {
            return LoadResult.Page(
                data = emptyList(),
                prevKey = if (pageIndex <= 0) null else pageIndex - 1,
                nextKey = null,
            )
        }
        var i = pageIndex
        var movies = repository.itemsFiltered(
            sort = "items_id",
            ids = collectionChunks[i],
            genreId = filterState.genreId,
            yearRange = filterState.yearRange,
            filterType = filterState.typeFilter?.apiValue,
            subtitles = if (filterState.subtitlesEnabled) true else null,
        )
        // Skip chunks that come back empty after filtering.
        while (movies.isEmpty() && i < collectionChunks.lastIndex) {
            i++
            movies = repository.itemsFiltered(
                sort = "items_id",
                ids = collectionChunks[i],
                genreId = filterState.genreId,
                yearRange = filterState.yearRange,
                filterType = filterState.typeFilter?.apiValue,
                subtitles = if (filterState.subtitlesEnabled) true else null,
            )
        }
        // nextKey continues after the chunk actually used, so skipped chunks are not fetched
        // again; prevKey stays pageIndex - 1 even when chunks were skipped.
        return LoadResult.Page(
            data = movies,
            prevKey = if (pageIndex <= 0) null else pageIndex - 1,
            nextKey = if (i >= collectionChunks.lastIndex) null else i + 1,
        )
    }

    private suspend fun loadByContentGroup(pageIndex: Int, contentGroup: String): LoadResult<Int, Movie> {
        // For example, page 2 with a limit of 20 starts at offset 40.
        val offset = pageIndex * rowMoviesLimit
        val movies = repository.itemsFiltered(
            sort = filterState.sort.apiValue,
            offset = offset,
            limit = rowMoviesLimit,
            contentGroup = contentGroup,
            genreId = filterState.genreId,
            yearRange = filterState.yearRange,
            filterType = filterState.typeFilter?.apiValue,
            subtitles = if (filterState.subtitlesEnabled) true else null,
        )
        return loadResult(pageIndex, movies)
    }

    private suspend fun loadGlobal(pageIndex: Int): LoadResult<Int, Movie> {
        val offset = pageIndex * rowMoviesLimit
        val movies = repository.itemsFiltered(
            sort = filterState.sort.apiValue,
            offset = offset,
            limit = rowMoviesLimit,
            genreId = filterState.genreId,
            yearRange = filterState.yearRange,
            filterType = filterState.typeFilter?.apiValue,
            subtitles = if (filterState.subtitlesEnabled) true else null,
        )
        return loadResult(pageIndex, movies)
    }

    private fun loadResult(pageIndex: Int, movies: List<Movie>): LoadResult<Int, Movie> {
        // A short page is taken as the end of the data. A full page always offers a next key, so a
        // total that is an exact multiple of the limit ends with one empty page.
        val nextKey = if (movies.size < rowMoviesLimit) null else pageIndex + 1
        return LoadResult.Page(
            data = movies,
            prevKey = if (pageIndex <= 0) null else pageIndex - 1,
            nextKey = nextKey,
        )
    }
}

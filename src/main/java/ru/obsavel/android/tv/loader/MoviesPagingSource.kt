/*
 * Serves a row of movies to Paging, keyed by a zero-based page index. Without a collection target,
 * the collection's movie ids are split into chunks of ROW_MOVIES_LIMIT, and each page asks the
 * repository for one chunk in popular order. With a target, pages are fetched by offset in new_
 * order. getRefreshKey recovers a key near the anchor after invalidation.
 */
package ru.obsavel.android.tv.loader

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.storage.KinoContentRepository

class MoviesPagingSource(val collection: Collection?, val ROW_MOVIES_LIMIT: Int, val repository: KinoContentRepository) : PagingSource<Int, Movie>() {

    /**
     * Computed once on first use; the final true keeps a short last chunk, so 7 ids with a limit
     * of 3 give chunks of 3, 3 and 1. It is null when the collection or its ids are null.
     */
    private val collectionIds: List<List<Int>>? by lazy { collection?.movieIds?.windowed(ROW_MOVIES_LIMIT, ROW_MOVIES_LIMIT, true) }

    override fun getRefreshKey(state: PagingState<Int, Movie>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition)
        // A neighbour's key, plus or minus one, gives the key of the page nearest the anchor.
        return anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Movie> {
        val page = params.key ?: 0
        return try {
            val target = collection?.target
            // With a target, page 2 and a limit of 20 request offset 40 and count 20.
            val items = when {
                target.isNullOrEmpty() -> repository.items(Movie.Order.popular, ids = collectionIds?.get(page))
                else -> repository.items(Movie.Order.new_, page * ROW_MOVIES_LIMIT, ROW_MOVIES_LIMIT, emptyList(), target)
            }
            // An empty result, or the last id chunk, ends paging: nextPage then equals page, so nextKey becomes null.
            val lastChunk = target.isNullOrEmpty() && collectionIds?.let { page + 1 >= it.size } == true
            // lastChunk applies only without a target; with 3 chunks, page 2 gives 3 >= 3.
            val nextPage = if (items.isEmpty() || lastChunk) page else page + 1
            LoadResult.Page(
                    data = items,
                    prevKey = if (page <= 0) null else page - 1,
                    nextKey = if (page == nextPage) null else page + 1
            )
        } catch (exception: Exception) {
            // Any exception from the repository is returned as a Paging error instead of being
            // thrown.
            LoadResult.Error(exception)
        }
    }
}

/*
 * Pages a collection's movies for the Paging library, keyed by page index. A collection with a
 * target is paged from the repository by content group in newest order. Otherwise its movieIds are
 * split into fixed-size chunks, and page n fetches the items of chunk n.
 */
package ru.obsavel.android.tv.loader

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.storage.KinoContentRepository

class MoviesByTargetPagingSource(
    private val collection: Collection?,
    private val ROW_MOVIES_LIMIT: Int,
    val repository: KinoContentRepository
) : PagingSource<Int, Movie>() {

    /**
     * Chunks keep a partial tail, so 25 ids with a limit of 10 give chunks of 10, 10 and 5. The
     * value is null when the collection or its movieIds is null.
     */
    private val collectionIds by lazy {
        collection?.movieIds?.let {
            it.windowed(
                ROW_MOVIES_LIMIT,
                ROW_MOVIES_LIMIT,
                true
            )
        }
    }

    /**
     * Refreshes from the index of the page nearest the anchor position.
     */
    override fun getRefreshKey(state: PagingState<Int, Movie>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(
                1
            ) ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Movie> {
        val position = params.key ?: 0
        return try {
            // A non-empty target selects offset paging by content group. Otherwise the request
            // uses only the ids of the chunk at this position.
            val result = if (!(collection?.target.isNullOrEmpty()))
                repository.items(
                order = Movie.Order.new_,
                offset = position * ROW_MOVIES_LIMIT,
                limit = ROW_MOVIES_LIMIT,
                emptyList(),
                contentGroup = collection?.target!!
            ) else repository.items(
                order = Movie.Order.items_id,
                ids = collectionIds?.get(position)
            )
            // An empty page or the last id chunk ends the list; prevKey is null on page 0.
            val lastChunk = collection?.target.isNullOrEmpty() &&
                collectionIds?.let { position >= it.size - 1 } == true
            // With three chunks, position 2 returns items yet gets a null nextKey, because it is
            // the last chunk.
            val nextPage = if (result.isEmpty() || lastChunk) position else position + 1
            LoadResult.Page(
                result,
                if (position <= 0) null else position - 1,
                if (position != nextPage) position + 1 else null
            )
        } catch (e: Exception) {
            // Errors from either repository call are returned to Paging as an error result.
            LoadResult.Error(e)
        }
    }
}

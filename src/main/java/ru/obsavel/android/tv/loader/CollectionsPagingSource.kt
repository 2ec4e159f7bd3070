/*
 * Supplies collections to the Paging library, using the page index as key and ROW_MOVIES_LIMIT as
 * page size, so page n requests offset n times the limit.
 */
package ru.obsavel.android.tv.loader

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.dao.model.kino.CollectionPage
import ru.obsavel.android.dao.storage.KinoContentRepository

class CollectionsPagingSource(
    val ROW_MOVIES_LIMIT: Int,
    val repository: KinoContentRepository
) : PagingSource<Int, Collection>() {

    override fun getRefreshKey(state: PagingState<Int, Collection>): Int? {
        // Returns the index of the page nearest the anchor, as prevKey plus one or else nextKey
        // minus one.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(
                1
            ) ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Collection> {
        val position = params.key ?: 0
        return try {
            val result = repository.collections(
                page = CollectionPage.collections,
                null,
                null,
                fallback = emptyList(),
                offset = position * ROW_MOVIES_LIMIT,
                limit = ROW_MOVIES_LIMIT,
            )
            // An empty result leaves nextPage equal to position, which makes nextKey null. For
            // example, position 2 with items gives prevKey 1 and nextKey 3.
            val nextPage = if (result.isEmpty()) position else position + 1
            LoadResult.Page(
                result,
                if (position <= 0) null else position - 1,
                if (position != nextPage) position + 1 else null
            )
        } catch (e: Exception) {
            // Any exception is returned to Paging as an error result instead of being thrown.
            LoadResult.Error(e)
        }
    }
}

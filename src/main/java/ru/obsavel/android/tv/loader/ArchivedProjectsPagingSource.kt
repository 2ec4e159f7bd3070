/*
 * Feeds archived shows to Paging, keying pages by a zero-based number while the repository is
 * asked for the matching one-based page.
 */
package ru.obsavel.android.tv.loader

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ru.obsavel.android.dao.model.tv.Show
import ru.obsavel.android.dao.storage.ChannelOneContentRepository

class ArchivedProjectsPagingSource(
    val repository: ChannelOneContentRepository
) : PagingSource<Int, Show>() {

    override fun getRefreshKey(state: PagingState<Int, Show>): Int? {
        // Reloads the page nearest the anchor by stepping from a neighbour's key: prevKey 2 gives
        // 3, and nextKey 4 gives 3.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Show> {
        val pageNumber = params.key ?: 0
        return try {
            val response = repository.archivedProjects(emptyList(), pageNumber + 1)
            // An empty reply keeps the number unchanged, which makes nextKey null and stops
            // appending; key 3 with data yields nextKey 4.
            val nextPageNumber = if (response.isEmpty()) {
                pageNumber
            } else {
                pageNumber + 1
            }
            LoadResult.Page(
                data = response,
                prevKey = if (pageNumber > 0) pageNumber - 1 else null,
                nextKey = if (pageNumber != nextPageNumber) pageNumber + 1 else null,
            )
        } catch (error: Exception) {
            LoadResult.Error(error)
        }
    }
}

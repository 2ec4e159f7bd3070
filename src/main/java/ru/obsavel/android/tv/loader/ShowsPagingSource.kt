/*
 * Pages shows for the Paging library, keyed by a zero-based page index: a load with key k asks the
 * supplied projects function for page k+1 and returns its list as one Page, or any thrown
 * Exception as an Error.
 */
package ru.obsavel.android.tv.loader

import androidx.paging.PagingSource
import androidx.paging.PagingState

import ru.obsavel.android.dao.model.tv.Show

class ShowsPagingSource(val projects: suspend (data: List<Show>, page: Int) -> List<Show>) :
    PagingSource<Int, Show>() {

    override fun getRefreshKey(state: PagingState<Int, Show>): Int? {
        return state.anchorPosition?.let {
            state.closestPageToPosition(it)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(it)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Show> {
        val lastItem = params.key ?: 0
        return try {
            val response = projects(emptyList(), lastItem + 1)
            // An empty response ends forward paging. With key 2, an empty list gives nextKey null,
            // and a non-empty one gives nextKey 3 and prevKey 1.
            val newLastItem = if (response.isEmpty()) lastItem else lastItem + 1
            LoadResult.Page(
                response,
                if (lastItem > 0) lastItem - 1 else null,
                if (lastItem != newLastItem) lastItem + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}

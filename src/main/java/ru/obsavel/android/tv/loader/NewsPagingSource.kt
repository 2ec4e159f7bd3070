/*
 * Serves news videos, optionally filtered by rubric, to Paging with zero-based page keys. The
 * repository is asked for one-based page numbers. Paging stops at the first empty result.
 */
package ru.obsavel.android.tv.loader

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ru.obsavel.android.dao.model.tv.NewsVideo
import ru.obsavel.android.dao.storage.ChannelOneContentRepository

class NewsPagingSource(
        val limit: Int,
        val repository: ChannelOneContentRepository,
        val rubric: String? = null,
) : PagingSource<Int, NewsVideo>() {

    override fun getRefreshKey(state: PagingState<Int, NewsVideo>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition)
        // The adjacent key, shifted by one, is the key of the page closest to the anchor.
        return anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, NewsVideo> {
        val page = params.key ?: 0
        return try {
            // The key is shifted by one for the repository, so page 0 requests page 1 with limit
            // items.
            val items = repository.news(emptyList(), page + 1, limit, rubric)
            // An empty page leaves nextPage equal to page, so nextKey becomes null and no further
            // page is loaded.
            val nextPage = if (items.isEmpty()) page else page + 1
            LoadResult.Page(
                    data = items,
                    prevKey = when {
                        page <= 0 -> null
                        else -> page - 1
                    },
                    nextKey = when {
                        page == nextPage -> null
                        else -> page + 1
                    }
            )
        } catch (exception: Exception) {
            LoadResult.Error(exception)
        }
    }
}

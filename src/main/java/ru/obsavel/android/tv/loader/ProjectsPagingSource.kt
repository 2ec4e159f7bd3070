/*
 * Supplies Paging 3 with pages of shows keyed by a zero-based integer. Key 0 loads the shows of
 * favorite projects, newest favorite first and fetched concurrently, followed by repository page 1
 * without those favorites. Any other key n loads repository page n+1 with favorites removed, and a
 * page with no shows ends paging.
 */
package ru.obsavel.android.tv.loader

import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import ru.obsavel.android.dao.model.tv.Show
import ru.obsavel.android.dao.storage.ChannelOneContentRepository

class ProjectsPagingSource(val repository: ChannelOneContentRepository) :
    PagingSource<Int, Show>() {

    override fun getRefreshKey(state: PagingState<Int, Show>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Takes the page nearest the anchor and rebuilds its own key from a neighbour key; for
            // example, a prevKey of 2 gives 3.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }

    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Show> {
        return try {
            val page: Int = params.key ?: 0

            val data = if (page == 0) {
                // The first page lists favorite projects (newest first), then the remaining projects
                coroutineScope {
                    val favorites = repository.favoriteProjects
                        .sortedByDescending { it.date }

                    val favoriteShows = favorites.map { favorite ->
                            async {
                                // Favorites whose project lookup yields null are dropped by
                                // filterNotNull below.
                                repository.getProject(favorite.id)?.show
                            }
                        }
                        .awaitAll()
                        .filterNotNull()

                    val regular = repository
                        .projects(emptyList(), 1)
                        .filter { show ->
                            favoriteShows.none { it.id == show.id }
                        }

                    favoriteShows + regular
                }
            } else {
                val favorites = repository.favoriteProjects

                // Repository pages are one-based, so key 2 requests page 3.
                repository.projects(emptyList(), page + 1)
                    .filter { show ->
                        favorites.none { it.id == show.id }
                    }
            }

            // An empty page makes newMaxPages equal page, so nextKey becomes null and loading
            // stops.
            val newMaxPages = if (data.isEmpty()) {
                page
            } else {
                page + 1
            }

            LoadResult.Page(
                data = data,
                nextKey = if (page != newMaxPages) page + 1 else null,
                prevKey = if (page <= 0) null else page - 1
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}

/*
 * Pages the movies of one genre for the Paging library, keyed by page index with rowMoviesLimit
 * items per page at offset index times limit.
 */
package ru.obsavel.android.tv.loader

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.storage.KinoContentRepository

class MoviesByGenrePagingSource(
    val genreId: Int,
    val rowMoviesLimit: Int,
    private val repository: KinoContentRepository
) : PagingSource<Int, Movie >() {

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
            val result = repository.moviesByGenre(
                genreId = genreId,
                offset = position * rowMoviesLimit,
                limit = rowMoviesLimit
            )
            LoadResult.Page(
                data = result,
                prevKey = if(position > 0) position -1 else null,
                nextKey = if(result.size >= rowMoviesLimit -1) position + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}

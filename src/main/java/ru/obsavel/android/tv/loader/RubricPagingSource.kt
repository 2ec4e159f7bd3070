/*
 * Pages over an in-memory, position-sorted copy of the project's rubrics, using list indices as
 * keys. Each load fills in missing videos with a repository call and returns the slice with the
 * keys next to it; any failure becomes a LoadResult.Error.
 */
package ru.obsavel.android.tv.loader

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ru.obsavel.android.dao.model.tv.OneTvProject
import ru.obsavel.android.dao.model.tv.Rubric
import ru.obsavel.android.dao.storage.ChannelOneContentRepository

/**
 * The rubrics of a project in their position order; each page fills its rubrics' videos from the
 * first page of the rubric's first collection. The key is an index into the rubric list.
 */
class RubricPagingSource(
    val project: OneTvProject,
    val repository: ChannelOneContentRepository,
) : PagingSource<Int, Rubric>() {

    /**
     * Sorted once at construction, so later changes to the project's rubric list are not seen by
     * this source.
     */
    private val rubrics = project.show.rubrics.sortedBy { it.position }

    override fun getRefreshKey(state: PagingState<Int, Rubric>): Int? =
        state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { page ->
                page.prevKey?.plus(page.data.size) ?: page.nextKey?.minus(page.data.size)
            }
        }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Rubric> {
        return try {
            val start = params.key ?: 0
            val page = rubrics.drop(start).take(params.loadSize)
            page.forEach { rubric ->
                if (rubric.videos == null) {
                    rubric.collections?.firstOrNull()?.let { collectionId ->
                        rubric.videos = repository.collectionVideos(collectionId).videos
                    }
                }
            }
            val end = start + page.size
            LoadResult.Page(
                data = page,
                prevKey = if (start <= 0) null else maxOf(0, start - params.loadSize),
                nextKey = if (end >= rubrics.size) null else end
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}

/*
 * Pages the videos of every collection in a rubric as one flat list. On construction it starts an
 * async job in the given scope. The job asks the repository for page 1 of each collection, reads
 * its total_count and builds one PackToLoad entry per 16-item page. load awaits that list and uses
 * the paging key as an index into it, then fetches the matching collection page. Keys therefore
 * run through all pages of one collection before the next collection.
 */
package ru.obsavel.android.tv.loader

import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.Rubric
import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.util.Log

class OneRubricPagingSource(
    val projectId:Int,
    val rubric: Rubric,
    val repository: ChannelOneContentRepository,
    scope: CoroutineScope
): PagingSource<Int, ProjectVideo>() {
    // One entry per page of every collection in the rubric, pages counted from 1
    val packetToLoad = scope.async {
        Log.d("ItemViewClickedListener.collections",rubric.collections.toString())
        // When the rubric has no collections, the job yields null, and load then returns an Error.
        rubric.collections?.let {
            it.map { rubricId->
                val length = repository.collectionVideos(rubricId,1).meta.pagination.total_count
                // Page count is total_count divided by 16 and rounded up. For example, 33 items
                // give pages 1..3, and 0 items give an empty range, so that collection adds no
                // entries.
                val itemsCount = ceil(length.toFloat().div(16)).toInt()
                (1 .. itemsCount).map { PackToLoad(rubricId,it) }
            }.flatten()
        }
    }
    override fun getRefreshKey(state: PagingState<Int, ProjectVideo>): Int? {
        return state.anchorPosition?.let {
            // Recovers the key of the page nearest the anchor, either from its prevKey plus 1 or
            // its nextKey minus 1.
            state.closestPageToPosition(it)?.prevKey?.plus(1)
                ?:state.closestPageToPosition(it)?.nextKey?.minus(1)
        }
    }


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProjectVideo> {


        return try{
            val currentPosition = params.key ?: 0
            val pack = packetToLoad.await()

            Log.d("ItemViewClickedListener",pack.toString())
            if (pack.isNullOrEmpty()) return LoadResult.Error(NoSuchFieldError())
            // The key is an index into the flat list; an out-of-range key throws and is turned
            // into an Error below.
            val collectionsToLoad = pack[currentPosition].collectionId
            val nextPage = pack[currentPosition].pageToLoad
            val pagingResponse = repository.collectionVideos(collectionsToLoad, nextPage)
                LoadResult.Page(
                    data = pagingResponse.videos?: emptyList()
                    ,
                    prevKey = when{
                        currentPosition <= 0->null
                        else-> currentPosition - 1
                    } ,
                    nextKey = when(currentPosition){
                        // The last entry gets no nextKey, which stops appending.
                        pack.lastIndex->null
                        else-> currentPosition + 1
                    }
                )

        }catch (e:Exception){
            LoadResult.Error(e)
        }
    }
}

/*
 * Pages the videos of a single collection. An async job started at construction requests page 1
 * with PAGE_SIZE, reads total_count and builds one PackToLoad entry per page. Key k maps to
 * repository page k+1. load awaits that list, looks up the entry for its key and fetches that
 * page, with keys moving one step backward or forward.
 */
package ru.obsavel.android.tv.loader

import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.storage.ChannelOneContentRepository

class ProjectCollectionPagingSource(
    val collectionId:Int,
    val repository: ChannelOneContentRepository,
    scope: CoroutineScope,

): PagingSource<Int, ProjectVideo>() {
    companion object{
        const val PAGE_SIZE = 16
    }

    // One entry per page of the collection, keys counted from 0, repository pages from 1
    private val packetToLoad = scope.async{
        val firstLoadResponse = repository.collectionVideos(collectionId,1, PAGE_SIZE)
        val itemsCount = firstLoadResponse.meta.pagination.total_count
        // Rounds up: 40 items give ceil(2.5) = 3, so keys 0..2 map to pages 1..3. With 0 items the
        // list is empty and load returns an Error.
        val steps = ceil(itemsCount.toFloat().div(PAGE_SIZE)).toInt()
        (0 until steps).map { PackToLoad(collectionId,it + 1) }
    }
    /**
     * Returns the key of the page closest to the anchor, derived from its neighbours' keys.
     */
    override fun getRefreshKey(state: PagingState<Int, ProjectVideo>): Int? {
        return state.anchorPosition?.let {
            state.closestPageToPosition(it)?.prevKey?.plus(1)
                ?:state.closestPageToPosition(it)?.nextKey?.minus(1)

        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProjectVideo> {
        return try{
            val currentPosition = params.key ?: 0
            val pack = packetToLoad.await()

            if (pack.isEmpty()) return LoadResult.Error(NoSuchFieldError())
            val collectionsToLoad = pack[currentPosition].collectionId
            val nextPage = pack[currentPosition].pageToLoad
            // Page 1 is fetched again here; the job's own response is used only for its count.
            val pagingResponse = repository.collectionVideos(collectionsToLoad, nextPage)
            LoadResult.Page(
                data = pagingResponse.videos?: emptyList()
                ,
                prevKey = when{
                    currentPosition <= 0->null
                    else-> currentPosition - 1
                } ,
                nextKey = when(currentPosition){
                    pack.lastIndex->null
                    else-> currentPosition + 1
                }
            )

        }catch (e:Exception){
            // Repository failures, a failed job surfacing through await, and out-of-range keys all
            // end up here as an Error.
            LoadResult.Error(e)
        }
    }

}

/*
 * Keeps favorite videos in a StateFlow for observers. loadFavorites reads the favorite list,
 * fetches video details in pages, and joins the two. removeFavorite and clearAllFavorites change
 * the server first and then call updateFavoriteItems, so the flow refreshes only after the delete
 * call returns.
 */
package ru.obsavel.android.dao.storage

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import ru.obsavel.android.dao.api.ChannelOneApi
import ru.obsavel.android.dao.api.ChannelOneAuthApi

@Singleton
class ChannelOneFavoriteRepository @Inject constructor(
    private val channelOneAuthApi: ChannelOneAuthApi,
    private val channelOneApi: ChannelOneApi
) {

    /**
     * Starts empty, so collectors see no favorites until updateFavoriteItems has run.
     */
    private val _favoriteItemsChannel = MutableStateFlow<List<ChannelOneFavorite>>(emptyList())

    val favoriteItemsChannel: StateFlow<List<ChannelOneFavorite>> = _favoriteItemsChannel.asStateFlow()

    suspend fun clearAllFavorites() {
        channelOneAuthApi.deleteAllFavoriteVideos()
        updateFavoriteItems()
    }

    suspend fun loadFavorites(): List<ChannelOneFavorite> {
        val favoriteVideos = channelOneAuthApi.favoriteVideos() ?: emptyList()
        // Returning early skips the detail requests when there are no favorites.
        if (favoriteVideos.isEmpty()) return emptyList()
        // IDs go out in pages, so 45 ids make requests of 20, 20 and 5. A null page adds nothing.
        val videoDetails = favoriteVideos.map { it.videoIdentifier }
            .chunked(VIDEO_DETAILS_PAGE_SIZE)
            .flatMap { currentPage -> channelOneApi.loadVideos(currentPage) ?: emptyList() }
            .associateBy { it.id.toString() }

        // Favorites are matched to loaded videos by the digits of their identifier
        return favoriteVideos.mapNotNull {
            val videoId = it.videoIdentifier.filter(Char::isDigit)
            val playerVideo = videoDetails[videoId]
            // A favorite with no loaded details is dropped, so the result can be shorter than the
            // favorite list.
            if (playerVideo == null) return@mapNotNull null
            ChannelOneFavorite(
                videoIdentifier = it.videoIdentifier,
                video = playerVideo,
            )
        }
    }

    suspend fun removeFavorite(videoIdentifier: String) {
        channelOneAuthApi.deleteFavoriteVideo(videoIdentifier)
        updateFavoriteItems()
    }

    suspend fun updateFavoriteItems() {
        // The block can run again if another update races it, which repeats the network loads.
        _favoriteItemsChannel.update {
            loadFavorites()
        }
    }

    companion object {
        @Deprecated("Бекенд не предоставляет возможность получать видео пачками,"
            + " поэтому приходится грузить посмотренные видео по N ")
        private const val VIDEO_DETAILS_PAGE_SIZE: Int = 20
    }
}

/*
 * Keeps a flow of watch-history items built by joining the auth API's history entries with video
 * details from the public API. Each mutating call changes the remote history first and then
 * rebuilds the whole list through updateViewItemsChannel, so collectors of viewItemsChannel see a
 * change only after the server call returns.
 */
package ru.obsavel.android.dao.storage

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate

import ru.obsavel.android.dao.api.ChannelOneApi
import ru.obsavel.android.dao.api.ChannelOneAuthApi
import ru.obsavel.android.dao.model.tv.ChannelOneView

@Singleton
class ChannelOneViewRepository @Inject constructor(
    val channelOneAuthApi: ChannelOneAuthApi,
    val channelOneApi: ChannelOneApi,
) {

    private val _viewItemsChannel: MutableStateFlow<List<ChannelOneView>> =
        MutableStateFlow(listOf())

    val viewItemsChannel: StateFlow<List<ChannelOneView>> = _viewItemsChannel.asStateFlow()

    suspend fun findViewTime(vid: Int): Long? {
        val data = channelOneAuthApi.historyViewsVideos()
        // A null history response is treated as empty, which gives null.
        return findHistoryViewTime(data ?: listOf(), vid)
    }

    suspend fun removeFromView(videoId: String, type: ChannelOneViewsType) {
        channelOneAuthApi.deleteHistoryViewsVideos(videoId, type)
        updateViewItemsChannel()
    }

    suspend fun clearAllViews() {
        channelOneAuthApi.deleteAllHistoryViewsVideos()
        updateViewItemsChannel()
    }

    suspend fun updateChannelOneView(item: ChannelOneView) {
        // Partly watched videos are kept in the history, finished or unstarted ones are removed
        if (item.getViewedPercentage() in 1..89) {
            val v = item.id.toString()

            channelOneAuthApi.addHistoryViewsVideos(v, item.view_time, item.channelViewsType)
        } else {
            channelOneAuthApi.deleteHistoryViewsVideos(item.id.toString(), item.channelViewsType)
        }

        updateViewItemsChannel()
    }

    suspend fun updateViewItemsChannel() {
        // The lambda ignores the previous value and fetches a fresh list; if a concurrent update
        // interferes, the lambda can run again and refetch.
        _viewItemsChannel.getAndUpdate { channelOneViews() }
    }

    suspend fun channelOneViews(): List<ChannelOneView> {
        // Newest entries by addedAt come first, and that order is kept in the result; an entry
        // "v123" with timestamp 45 is dropped because it is not above 60.
        val history = channelOneAuthApi.historyViewsVideos()
            ?.sortedByDescending { it.addedAt }
            ?.filter { it.videoIdentifier.startsWith("v") && it.lastViewTimestamp > 60 }
            ?: listOf()
        if (history.isEmpty()) return listOf()
        val videoIdentifierList: List<String> = history.map { it.videoIdentifier }

        // At most 20 ids go to each loadVideos call, so 45 ids make three calls (20, 20, 5); a
        // null batch adds nothing.
        val videoList = videoIdentifierList.chunked(20)
        .flatMap { channelOneApi.loadVideos(it) ?: listOf() }.associateBy { it.id.toString() }
        val users: MutableList<ChannelOneView> = mutableListOf()
        history.forEach {
            // Strips non-digits so "v123" matches the map key "123"; entries with no loaded video
            // are skipped.
            val videoId = it.videoIdentifier.filter { it.isDigit() }
            val video = videoList[videoId] ?: return@forEach
            video.position = it.lastViewTimestamp

            users.add(
                ChannelOneView(
                    video.id,
                    video.show?.name ?: video.title,
                    video.showName,
                    video,
                    video.position,
                    it.addedAt,
                    ChannelOneViewsType.v
                )
            )
        }
        return users
    }

    private companion object {
        private const val VIDEO_DETAILS_PAGE_SIZE = 20
    }
}

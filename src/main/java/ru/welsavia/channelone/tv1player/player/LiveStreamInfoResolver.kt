/*
 * Builds ordered queues of sources for the live, DVR and VOD parts of a stream and steps through
 * them as sources fail. updateWith merges new info over the constructor info and rebuilds all
 * three queues. Each MappedStreamInfo treats its queue head as the current source, and dropping
 * the head makes the next one current.
 */
package ru.welsavia.channelone.tv1player.player

import android.util.Log
import java.util.LinkedList
import ru.welsavia.channelone.tv1player.api.model.SrcOrder
import ru.welsavia.channelone.tv1player.exceptions.EmptyUrlsQueueException
import ru.welsavia.channelone.tv1player.player.model.BalancerData
import ru.welsavia.channelone.tv1player.player.model.LiveStreamInfo
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.player.model.VideoType
import ru.welsavia.channelone.tv1player.player.model.mapper.StreamDataMapper
import ru.welsavia.channelone.tv1player.util.Loggi

internal class LiveStreamInfoResolver @JvmOverloads constructor(
    private val liveStreamInfo: LiveStreamInfo,
    private val srcOrder: SrcOrder,
    private val initialBitrate: Int = Int.MAX_VALUE
) {
    /**
     * Assigned by updateWith, which init calls, and replaced with new instances on every update,
     * so queues held elsewhere go stale.
     */
    lateinit var mappedStreamInfo: MappedStreamInfo
    lateinit var dvrMappedStreamInfo: MappedStreamInfo
    lateinit var vodMappedStreamInfo: MappedStreamInfo

    val liveStreamData: MappedStreamInfo
        get() = mappedStreamInfo
    val dvrStreamData: MappedStreamInfo
        get() = dvrMappedStreamInfo
    val vodStreamData: MappedStreamInfo
        get() = vodMappedStreamInfo

    init {
        updateWith(liveStreamInfo)
    }

    /**
     * Merging is against the constructor info, not the last update: if one update sets dvr and a
     * later one lacks it, DVR reverts to the constructor's dvr.
     */
    fun updateWith(newLiveStreamInfo: LiveStreamInfo) {
        // Missing parts fall back to the info passed at construction
        val mergedInfo = LiveStreamInfo(
            live = newLiveStreamInfo.live ?: liveStreamInfo.live,
            dvr = newLiveStreamInfo.dvr ?: liveStreamInfo.dvr,
            vod = newLiveStreamInfo.vod ?: liveStreamInfo.vod
        )

        mappedStreamInfo = MappedStreamInfo(createStreamUrlsQueue(mergedInfo.live))
        dvrMappedStreamInfo = MappedStreamInfo(createStreamUrlsQueue(mergedInfo.dvr))
        vodMappedStreamInfo = MappedStreamInfo(createStreamUrlsQueue(mergedInfo.vod))
    }

    /**
     * Empties only the live queue, so liveStreamData stops having streams while DVR and VOD keep
     * theirs.
     */
    fun clearLiveStreams() {
        mappedStreamInfo.urlsQueue.clear()
    }

    fun createStreamUrlsQueue(balancerData: BalancerData?): LinkedList<SourceInfo> {
        if (balancerData == null) {
            return LinkedList()
        }

        // The first geo order whose geo collection contains the balancer's geo wins; with orders
        // for [RU] and [RU, BY] and geo RU, the [RU] order is used.
        val order = srcOrder.geoSrcOrders.find { balancerData.geo in it.geo }
        val usedSrcOrder = order?.srcOrder ?: srcOrder.mainSrcOrder

        val streamInfoList = mutableListOf<SourceInfo>()
        // Sources are appended format by format, so every source of the first listed format
        // precedes the next format's; unsupported formats add nothing.
        usedSrcOrder.forEach { videoType ->
            streamInfoList.addAll(
                mapByVideoType(
                    videoType = videoType,
                    balancerData = balancerData
                )
            )
        }

        return LinkedList(streamInfoList)
    }

    fun mapByVideoType(videoType: VideoType, balancerData: BalancerData): List<SourceInfo> {
        return when (videoType) {
            VideoType.MPDP -> StreamDataMapper.INSTANCE.mapMpdpUrls(
                balancerData.liveMpdpStreamPlaylist,
                balancerData.dashTimeStampDeltaMs,
                balancerData.timeZoneMs,
                initialBitrate,
                balancerData.p2pMode
            )

            VideoType.MPD -> StreamDataMapper.INSTANCE.mapMpdUrls(
                balancerData.liveMpdStreamPlaylist,
                balancerData.dashTimeStampDeltaMs,
                balancerData.timeZoneMs,
                initialBitrate,
                balancerData.p2pMode
            )

            VideoType.HLS -> StreamDataMapper.INSTANCE.mapHlsUrls(
                balancerData.liveHlsStreamPlaylist,
                balancerData.hlsTimeStampDeltaMs,
                balancerData.timeZoneMs,
                initialBitrate,
                balancerData.p2pMode
            )

            else -> {
                Loggi.w("Unsupported streaming format")
                emptyList()
            }
        }
    }

    data class MappedStreamInfo(val urlsQueue: LinkedList<SourceInfo>) {

        fun hasStreams(): Boolean = urlsQueue.isNotEmpty()

        /**
         * Reads the head without removing it and throws EmptyUrlsQueueException when the queue is
         * empty, so check hasStreams first.
         */
        val streamToPlay: SourceInfo
            get() = urlsQueue.peek() ?: throw EmptyUrlsQueueException("Queue is empty")

        /**
         * An empty queue gives false, because a null type is in neither format.
         */
        fun isNeedDrmInfo(): Boolean {
            val needDrmFormats = listOf(VideoType.MPDP, VideoType.MPD)
            return urlsQueue.peek()?.videoType in needDrmFormats
        }

        /**
         * Removing the head moves streamToPlay to the next source; the log keeps only the first 10
         * characters of the dropped URL.
         */
        fun reportCurrentStreamError() {
            if (urlsQueue.isNotEmpty()) {
                val stream = urlsQueue.poll()
                Loggi.log(Log.ERROR, "StreamResolver", "Current url is failed. Dropping: ${stream?.stream?.url?.take(10)}")
            }
        }
    }

}

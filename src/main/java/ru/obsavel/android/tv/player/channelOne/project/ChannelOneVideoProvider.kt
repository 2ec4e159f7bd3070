/*
 * Picks the player factory for a video and reports which analytics player state it belongs to. A
 * "live" video with both DVR bounds gets a stream factory from the Hilt singleton component, set
 * up with a DVR window. Every other case gets a video factory loaded with the video, the up-next
 * list and the collection data. When opened from the TV program, the window is the whole
 * 03:00-to-03:00 Moscow broadcast day around the air date; otherwise it is the video's own DVR
 * range.
 */
package ru.obsavel.android.tv.player.channelOne.project

import android.content.Context

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.tv.NewsVideo
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.tv.player.channelOne.stream.StreamFactory
import ru.obsavel.android.tv.player.factory.PlayerAbstractFactory
import ru.obsavel.android.tv.player.factory.PlayerFactoryProvider
import ru.obsavel.android.tv.util.analytics.AnalyticsState

class ChannelOneVideoProvider(
    val video: Video? = null,
    val id: Int? = null,
    val upNext: List<Video> = emptyList(),
    val isForcedContinueVideo: Boolean = false,
    val collectionIds: List<Int>? = null,
    val isNews: Boolean = false,
    val fromTvProgram: Boolean = false,
    val rubric: String? = null,
) : PlayerFactoryProvider {

    override fun getAnalyticsState(): AnalyticsState.Player {
            // Live DVR videos map to live broadcast and news videos to news; all others, including
            // a null video, map to TV programs.
            return if (this.isLiveDvr()) {
                AnalyticsState.Player.LiveBroadcast
            } else {
                when (video) {
                    is NewsVideo -> AnalyticsState.Player.News
                    is ProjectVideo -> AnalyticsState.Player.TVPrograms
                    else -> AnalyticsState.Player.TVPrograms
                }
            }
        }

    /**
     * Only the DVR start is checked here, so a live video without a DVR end still counts as live
     * DVR even though provide sends it to the video factory.
     */
    fun isLiveDvr() = video?.type == "live" && video?.dvrStartFrom != null

    /**
     * These entry points let a class built from plain constructor arguments fetch singleton
     * factories from Hilt through the application context.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ProjectFactoryProvider {
        fun videoFactory(): VideoFactory
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface StreamFactoryProvider {
        fun streamFactory(): StreamFactory
    }

    override fun provide(context: Context): PlayerAbstractFactory {
        if (video != null && video.type == "live") {
            val dvrStartFrom = video.dvrStartFrom
            val dvrEndAt = video.dvrEndAt
            if (dvrStartFrom != null && dvrEndAt != null) {
                var minTimestamp: Long
                var maxTimestamp: Long

                if (fromTvProgram) {
                    // The broadcast day runs from 03:00 to 03:00 Moscow time
                    val moscowClickTime =
                        Calendar.getInstance(TimeZone.getTimeZone("Europe/Moscow")).apply {
                            // Falls back to the DVR start when the video is not a ProjectVideo or
                            // its air date is null.
                            time = (video as? ProjectVideo)?.airDate ?: Date(dvrStartFrom)
                            val totalMinutes =
                                get(Calendar.HOUR_OF_DAY) * 60 + get(Calendar.MINUTE)
                            // Example: an airing at 01:30 Moscow time is 90 minutes, under 180, so
                            // it belongs to the broadcast day that began at 03:00 the previous
                            // date.
                            if (totalMinutes < 3 * 60) {
                                add(Calendar.DAY_OF_MONTH, -1)
                            }
                        }

                    moscowClickTime.apply {
                        set(Calendar.HOUR_OF_DAY, 3)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                        // Minimum is 03:00 of the broadcast day and maximum is 03:00 one calendar
                        // day later.
                        minTimestamp = timeInMillis
                        add(Calendar.DAY_OF_MONTH, 1)
                        maxTimestamp = timeInMillis
                    }
                } else {
                    minTimestamp = dvrStartFrom
                    maxTimestamp = dvrEndAt
                }

                val factory =
                    EntryPointAccessors.fromApplication(context, StreamFactoryProvider::class.java)
                        .streamFactory()
                // The click time is always the DVR start, and the segment counts as clicked only
                // for windows built from the TV program.
                factory.setupDvrSegment(
                    min = minTimestamp,
                    max = maxTimestamp,
                    video = video,
                    clickTimeInMillis = dvrStartFrom,
                    isClickedSegment = fromTvProgram
                )
                return factory
            }
        }

        // Reached for a null video, a non-live video, or a live one missing either DVR bound.
        val factory = EntryPointAccessors.fromApplication(context, ProjectFactoryProvider::class.java)
            .videoFactory()
        factory.setupData(video, upNext, id, isForcedContinueVideo, collectionIds, isNews, rubric)
        return factory
    }
}

/*
 * Turns player and ad events into analytic events and passes each one to analyticsApi. sendEvent
 * puts events into a buffered shared flow, and statisticSendStart starts the collector that sends
 * them. It also starts a heartbeat that sends Playing every 30 seconds and a loop that refreshes
 * timeState, the time string attached to most events, once a second. The ad state set on STARTED
 * is read again on ALL_ADS_COMPLETED and COMPLETED, and setupPlayer and release frame the session
 * with StartSession and EndSession.
 */
package ru.obsavel.android.tv.loader.statistic

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.google.ads.interactivemedia.v3.api.AdEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.player.core.statistics.AdPosition
import ru.obsavel.android.player.core.statistics.AnalyticEvent
import ru.obsavel.android.player.core.statistics.PlayerTracker
import ru.obsavel.android.player.core.statistics.WatchType
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.util.Log

class AnalyticsTracker(
    private var type: WatchType,
    private val analyticsApi: AnalyticalStatisticApi,
    private val video: Video?,
    override val scope: CoroutineScope = MainScope()
) : PlayerTracker() {

    /**
     * Total number of ads in the current pod, taken on STARTED and reported again in
     * AdvertBlockEnd.
     */
    private var countAds = 0
    /**
     * The non-VOD clock is now minus dTime, which gives the "e" value plus the milliseconds since
     * the transition. For example, e=1000 at now=5000 gives dTime=4000, and 2000 ms later the time
     * string is "3000".
     */
    private var dTime: Long = 0
    private var currentAdPosition = AdPosition.Preroll
    /**
     * Empty until the sampling loop in statisticSendStart first runs, so events sent before that
     * carry "".
     */
    private val timeState = MutableStateFlow("")
    /**
     * The flow has no replay, so events emitted while nothing collects it are lost. The extra
     * capacity lets up to 16 events wait while the collector is busy before emit suspends.
     */
    private val eventChannel =
        MutableSharedFlow<AnalyticEvent>(extraBufferCapacity = 16) // Буфер для событий
    private var cn: String = ""

    override fun setupPlayer(player: ExoPlayer) {
        super.setupPlayer(player)
        sendEvent(AnalyticEvent.StartSession())
    }

    override fun release() {
        // Carries the last sampled time, not a fresh reading.
        sendEvent(AnalyticEvent.EndSession(timeState.value))
        super.release()
    }

    override val listener: Player.Listener =
        object : Player.Listener {

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Only READY and ENDED produce events. READY is reached again after buffering, so
                // Play can be sent more than once per item.
                when (playbackState) {
                    Player.STATE_READY -> {
                        sendEvent(AnalyticEvent.Play(timeState.value))
                    }

                    Player.STATE_ENDED -> {
                        sendEvent(
                            AnalyticEvent.End(timeState.value)
                        )
                    }
                }
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                cn = mediaItem?.localConfiguration?.uri.toString()
                if (WatchType.LIVE == type) {
                    // Live time is derived from the stream's "e" query parameter
                    val currentTime = System.currentTimeMillis()
                    // If the "e" parameter is missing, dTime equals now and the live time counts
                    // milliseconds from this transition.
                    dTime = currentTime - (Uri.parse(cn).getQueryParameter("e")?.toLong() ?: 0)
                }
            }
        }

    fun sendEvent(event: AnalyticEvent) {
        // Emitting in a new coroutine means callers, including player listener callbacks, never
        // wait on the flow buffer.
        scope.launch {
            eventChannel.emit(event)
        }
    }

    fun setAdsListener(adsListener: SharedFlow<Triple<AdEvent, Long, AdPosition>>) {
        adsListener
            .onEach { (adEvent, videoDuration, pos) ->
                Log.d("AdEventType", adEvent.type.name)
                when (adEvent.type) {

                    AdEvent.AdEventType.STARTED -> {
                        val ad = adEvent.ad
                        currentAdPosition = pos
                        // Falls back to 0 when the event has no ad attached.
                        countAds = if (ad != null) ad.adPodInfo.totalAds else 0
                        // Pre-roll and post-roll report "0". Mid-roll and pause-roll report
                        // videoDuration converted from milliseconds to whole seconds, so 95500
                        // becomes "95".
                        val analyticEvent = when (pos) {
                            AdPosition.Preroll -> AnalyticEvent.AdvertBlock(
                                "0",
                                countAds,
                                pos
                            )

                            AdPosition.Pauseroll, AdPosition.Midroll ->
                                AnalyticEvent.AdvertBlock(
                                    videoDuration.milliseconds.inWholeSeconds.toString(),
                                    countAds,
                                    pos
                                )

                            AdPosition.Postroll -> AnalyticEvent.AdvertBlock(
                                "0",
                                countAds,
                                pos
                            )
                        }
                        sendEvent(analyticEvent)
                    }

                    AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                        // Uses the position stored by the last STARTED, not this event's pos.
                        val timeInSec = when (currentAdPosition) {
                            AdPosition.Pauseroll, AdPosition.Midroll -> videoDuration.milliseconds.inWholeSeconds.toString()
                            AdPosition.Preroll, AdPosition.Postroll -> timeState.value
                        }
                        sendEvent(
                            AnalyticEvent.Advert(
                                timeInSec,
                                currentAdPosition
                            )
                        )
                        sendEvent(
                            AnalyticEvent.AdvertBlockEnd(
                                timeInSec,
                                currentAdPosition,
                                countAds, 1
                            )
                        )
                        // Reset so a later completion without a STARTED is reported as Preroll.
                        currentAdPosition = AdPosition.Preroll
                    }

                    AdEvent.AdEventType.COMPLETED -> {
                        // Fires once for each finished ad and goes to the separate Analytics sink,
                        // not to analyticsApi.
                        when (currentAdPosition) {
                            AdPosition.Pauseroll -> Analytics.sendEvent(AnalyticsState.Advert.EndPauseRollAd)
                            AdPosition.Midroll -> Analytics.sendEvent(AnalyticsState.Advert.EndMidRollAd)
                            AdPosition.Preroll -> Analytics.sendEvent(AnalyticsState.Advert.EndPreRollAd)
                            AdPosition.Postroll -> Analytics.sendEvent(AnalyticsState.Advert.EndPreRollAd)
                        }
                    }

                    else -> {}
                }
            }
            .launchIn(scope)
    }

    /**
     * Nothing reaches analyticsApi until this runs. Each call adds another collector and another
     * pair of loops, so calling it twice sends every event twice.
     */
    override fun statisticSendStart() {
        eventChannel
            .onEach { event ->
                val time = event.time
                Log.d("AnalyticsTracker", "Sending event: $event at time: $time")
                analyticsApi.send(
                    Locations.MAIN.type,
                    video,
                    event,
                    type
                )
            }
            .launchIn(scope)
        scope.launch {
            while (this.isActive) {
                // Waits before sending, so the first Playing goes out 30 seconds after start.
                delay(PLAY_SEND_PERIOD.seconds)
                sendEvent(AnalyticEvent.Playing(timeState.value))
            }
        }
        scope.launch {
            while (this.isActive) {
                val timeInSec = when (type) {
                    // If _videoPlayer is null, the safe-call chain gives null and toString turns
                    // it into "null".
                    WatchType.VOD -> _videoPlayer?.currentPosition?.milliseconds?.inWholeSeconds.toString()
                    else -> (System.currentTimeMillis() - dTime).toString()
                }
                timeState.value = timeInSec
                delay(1.seconds)
            }
        }

    }

    companion object {
        /**
         * Measured in seconds, through Duration.seconds in the heartbeat loop.
         */
        const val PLAY_SEND_PERIOD: Int = 30
    }
}

/*
 * Supplies a live TV channel to the player: it turns the current stream URL plus an optional
 * archive suffix into media items, gates playback on parental control for the current programme,
 * and builds the transport glue with its tracking. It also switches channels and lets the viewer
 * pick a past programme. State is shared through `_channel`, `scheduleChannel` and three state
 * flows. A URL change or a programme pick updates those flows, so `createMediaItem` re-emits a new
 * item and the glue collector refreshes the title. `setupChannel` or `updateCurrentChannel` must
 * run before anything reads the lateinit `_channel`.
 */
package ru.obsavel.android.tv.player.pkvs

import android.content.Context
import androidx.leanback.widget.OnActionClickedListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.parental.ParentalControlRepository
import ru.obsavel.android.parental.ParentalControlUI
import ru.obsavel.android.player.core.statistics.AdPosition
import ru.obsavel.android.player.core.statistics.RealTimeTracker
import ru.obsavel.android.player.core.statistics.WatchType
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.loader.statistic.AnalyticalStatisticApi
import ru.obsavel.android.tv.loader.statistic.AnalyticsTracker
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.channelswitch.ChannelSwitchDirection
import ru.obsavel.android.tv.player.channelswitch.LiveChannelSwitchContext
import ru.obsavel.android.tv.player.channelswitch.LiveChannelSwitcher
import ru.obsavel.android.tv.player.component.BasePlaybackTransportControlGlue
import ru.obsavel.android.tv.player.factory.MediaItemData
import ru.obsavel.android.tv.player.factory.ParentableProvider
import ru.obsavel.android.tv.player.factory.PlayNextLoader
import ru.obsavel.android.tv.player.factory.PlayerAbstractFactory
import ru.obsavel.android.tv.player.factory.WithUpNext
import ru.obsavel.android.tv.util.adverts.VastRequestData
import ru.obsavel.android.tv.util.adverts.VastResolver
import ru.obsavel.android.util.Log

class ChannelFactory @Inject constructor(
    @ApplicationContext
    val context: Context,
    private val parentalControlRepository: ParentalControlRepository,
    private val analyticalStatisticApi: AnalyticalStatisticApi,
    private val realTimeTracker: RealTimeTracker,
) : PlayerAbstractFactory, LiveChannelSwitcher {

    /**
     * Разница между локальным временем и серверным временем из конфига, вычисляется один раз.
     */
    private val timeDelta by lazy {
        // Computed on first access as local minus config time. If local is 1_000_500 and config is
        // 1_000_000, the delta is 500, and `getCurrentTimeUnixWithOffset` subtracts those 500. A
        // null settings instance throws here.
        System.currentTimeMillis() - SettingsRepository.getInstance()!!.config.time
    }

    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    private lateinit var _channel: Channel
    private var _channelUrl = ""
    /**
     * A StateFlow skips a value equal to the current one, so setting the same URL again does not
     * rebuild the media item.
     */
    private val _channelUrlFlow = MutableStateFlow("")

    /**
     * Суффикс к плейлисту вида &shift={seconds}&length={seconds} для просмотра эфира из архива.
     */
    private val _postFixUrlFlow = MutableStateFlow("")

    /**
     * Текущий выбранный эфир канала.
     */
    private var scheduleChannel: Channel.ChannelSchedule? = null
    /**
     * When null, `switchChannel` always returns false.
     */
    private var switchContext: LiveChannelSwitchContext? = null
    /**
     * Holds the collector started on ON_START so that ON_STOP can cancel it.
     */
    private var jobUpdateTitle: Job? = null

    /**
     * Стрим текущего выбранного эфира канала
     */
    private val currentScheduleChannel = MutableStateFlow(scheduleChannel)

    /**
     * `combine` emits once at collection, since both state flows already hold values. It emits
     * again whenever the URL or the archive suffix changes, and the URI is their plain
     * concatenation.
     */
    override fun createMediaItem(urlProvider: suspend (url: String) -> String?): Flow<MediaItemData> =
        combine(_channelUrlFlow, _postFixUrlFlow) { channel, postFix ->

            MediaItem.Builder()
                .apply {
                    // `_channel` and `scheduleChannel` are read at emission time, so they reflect
                    // the last `updateCurrentChannel` or programme pick.
                    setMediaId(_channel.id.toString())
                    setUri("$channel$postFix")
                    // Keeps playback about 10 s behind the live edge, within 5–30 s, nudging speed
                    // between 0.97x and 1.03x to hold the target.
                    setLiveConfiguration(
                        MediaItem.LiveConfiguration.Builder()
                            .setTargetOffsetMs(10_000)
                            .setMinOffsetMs(5_000)
                            .setMaxOffsetMs(30_000)
                            .setMinPlaybackSpeed(.97f)
                            .setMaxPlaybackSpeed(1.03f)
                            .build()
                    )

                    // Uses the selected programme label, or a generic stream title when no
                    // programme is current.
                    setMediaMetadata(
                        MediaMetadata
                            .Builder()
                            .setTitle(
                                scheduleChannel?.label ?: context.getString(R.string.menu_stream)
                            )
                            .build()
                    )
                    // DRM is configured only when the channel's streams carry DRM data: Widevine,
                    // multi-session, with the channel's license URI.
                    _channel.streams?.drm?.let { drm ->
                        setDrmConfiguration(
                            MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                                .setMultiSession(true)
                                .setLicenseUri(drm.license)
                                .build()
                        )
                    }
                }
                .let { MediaItemData(mediaItem = it.build()) }
        }

    override fun createParentable(): ParentableProvider = object : ParentableProvider {
        override fun parentableCheck(
            context: Context,
            onAllowed: () -> Unit,
            onDenied: () -> Unit,
        ) {
            // Copied to a local so the null check holds. With no current programme, neither
            // `onAllowed` nor `onDenied` is called.
            val schedule = scheduleChannel
            if (schedule != null) {
                ParentalControlUI(
                    parentalControlRepository = this@ChannelFactory.parentalControlRepository,
                    context = context
                ).checkParentable(
                    schedule = schedule,
                    onAllowed = onAllowed,
                    onDenied = onDenied
                )
            }
        }
    }

    override fun createPlaybackGlue(
        playerActivity: PlayerActivity,
        timeShift: Boolean,
        listener: OnActionClickedListener,
    ): BasePlaybackTransportControlGlue {
        // A live-watch analytics tracker with no video object, wired to the activity's ad channel
        // below.
        val tracker = AnalyticsTracker(
            type = WatchType.LIVE,
            analyticsApi = analyticalStatisticApi,
            video = null
        )
        tracker.setAdsListener(playerActivity.adsChannel)

        val glue = ChannelGlue(
            context = playerActivity,
            channelType = _channel.type,
            adapter = playerActivity.leanbackPlayerAdapter,
            callback = listener,
            player = playerActivity.player,
            seekEnabled = playerActivity.subtitlesInteractor.subtitleState.value,
            hideEnabled = timeShift
        )

        // Обновляет заголовок и границы эфира в контролах плеера
        fun updateTitle(schedule: Channel.ChannelSchedule) {
            // Strips single quotes, backticks and double quotes from the label before showing it.
            val label = schedule.label ?: playerActivity.getString(R.string.menu_stream)
            glue.title = label.replace("'", "").replace("`", "").replace("\"", "")
            // Prime time means start <= server-adjusted now < end. A missing start counts as 0 and
            // a missing end as 1, so a programme without an end never qualifies.
            glue.isPrimeTime = (schedule.start ?: 0L) <= getCurrentTimeUnixWithOffset() &&
                    getCurrentTimeUnixWithOffset() < (schedule.end ?: 1L)
            glue.startTime = schedule.start ?: 0L
            glue.endTime = schedule.end ?: 1L
        }

        // Collection and trackers follow the activity: started on every ON_START, cancelled and
        // released on every ON_STOP.
        playerActivity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_START) {
                    jobUpdateTitle = coroutineScope.launch {
                        // The state flow first replays the current programme, which only refreshes
                        // the title. Each later programme change, at index 1 and up, also seeks
                        // the player to position 0. Restarting the activity resets the index, so
                        // it does not seek.
                        currentScheduleChannel.collectIndexed { index, schedule ->
                            if (index != 0) glue.player.seekTo(0)

                            if (schedule != null) {
                                updateTitle(schedule)
                            }

                            // Reloads the up-next row on every programme emission.
                            playerActivity.nextRowProvider.upNextLoad()
                        }
                    }

                    tracker.setupPlayer(glue.player)
                    realTimeTracker.setupPlayer(glue.player)
                }

                if (event == Lifecycle.Event.ON_STOP) {
                    jobUpdateTitle?.cancel()
                    tracker.release()
                    realTimeTracker.release()
                }
            }
        })

        return glue
    }

    /**
     * The click handler returns true only when it switched to an archived programme. Channels of
     * type `amediateka` and programmes that start in the future (by local time) are refused.
     */
    override fun createUpNextLoader(): PlayNextLoader = WithUpNext(onClickListener = {
        if (_channel.type == "amediateka") return@WithUpNext false

        if (it is Channel.ChannelSchedule && (it.start ?: 0) < Date().time) {
            val watchStart = Date()
            val start = it.start
            val end = it.end

            val startDate = start?.let { Date(start) } ?: Date()
            // Seconds between now and the programme start. For example, a start 25 minutes ago
            // gives a shift of 1500.
            val tsOffsetSec = (watchStart.time - startDate.time) / 1000L
            // Programme length in ms, or 0 without an end. For example, 3_600_000 ms becomes a
            // length of 3600 s.
            val delta = if (end != null) end - (it.start ?: 0L) else 0L

            val time = delta / 1000L
            val lengthSec = time // длина эфира в секундах

            logTime("shift", tsOffsetSec)
            logTime("length", lengthSec)

            // `scheduleChannel` is set before the flows update, so the media item rebuilt by the
            // suffix change and the glue title both read the new programme.
            scheduleChannel = it
            currentScheduleChannel.update { _ -> it }
            // Picking the same programme twice within the same second yields an equal suffix,
            // which does not re-emit.
            _postFixUrlFlow.update { _ ->
                if (tsOffsetSec >= 0) "&shift=$tsOffsetSec&length=$lengthSec" else ""
            }
            true
        } else {
            false
        }
    },
        loadData = {
            _channel.schedule
        })

    /**
     * Логирует длительность в секундах, минутах и часах в одну строку.
     *
     * @param value Значение в секундах.
     */
    private fun logTime(label: String, value: Long) {
        // For example, `logTime("shift", 5400)` logs "shift=5400 sec (90 min, 1.5 h)".
        Log.d(
            "PKVS_DVR",
            String.format(
                label + "=" + value + " sec (" + (value / 60) + " min, %.1f h)",
                value / 3600.0 //время
            )
        )
    }

    /**
     * Текущее время в миллисекундах по Unix-эпохе с учётом сдвига относительно серверного времени.
     */
    private fun getCurrentTimeUnixWithOffset(): Long {
        // Local time corrected by `timeDelta`, so comparisons with programme start and end use the
        // config's clock.
        return System.currentTimeMillis() - timeDelta
    }

    /**
     * Replaces the switch context, clearing it when omitted, then loads the channel. Returns this
     * factory for chaining.
     */
    fun setupChannel(
        channel: Channel,
        switchContext: LiveChannelSwitchContext? = null,
        channelUrlOverride: String? = null,
    ): ChannelFactory = apply {
        this.switchContext = switchContext
        updateCurrentChannel(channel, channelUrlOverride)
    }

    /**
     * Nothing needs loading, so it emits a single success.
     */
    override suspend fun prepareData(context: Context): Flow<LoadStatus<*>> {
        return flowOf(
            LoadStatus.Success<Unit>()
        )
    }

    override fun switchChannel(direction: ChannelSwitchDirection): Boolean {
        // Returns false when there is no context, when it resolves nothing, or when it resolves
        // the current channel again.
        val next = switchContext?.resolve(_channel.id, direction) ?: return false
        if (next.id == _channel.id) return false
        updateCurrentChannel(next)
        return true
    }

    /**
     * Resets the archive suffix so that a new channel always starts live.
     */
    fun updateCurrentChannel(channel: Channel, channelUrlOverride: String? = null) {
        _channel = channel
        // An explicit override wins over the channel's stream URL. A blank result is only logged
        // and is still published.
        val url = channelUrlOverride ?: channel.streams?.url ?: ""
        if (url.isBlank()) {
            Log.w(
                "",
                "updateCurrentChannel: пустой URL эфира для channelId=${channel.id}, " +
                        "liveStreamUrl=$channelUrlOverride, channel.streams=${channel.streams}"
            )
        }
        _channelUrl = url
        _channelUrlFlow.update { _channelUrl }
        _postFixUrlFlow.update { "" }
        // Picks the programme airing now, which drives the title, parental check and glue.
        scheduleChannel = currentSchedule(channel)
        currentScheduleChannel.update { scheduleChannel }
    }

    /**
     * Возвращает эфир из расписания канала, который идёт в данный момент
     */
    fun currentSchedule(channel: Channel): Channel.ChannelSchedule? {
        val now = Date()
        // Returns the first programme with start < now < end. With a programme from 10:00 to
        // 11:00, 10:30 matches, but exactly 11:00 does not. A missing start or end counts as 0, so
        // a programme without an end never matches.
        return channel.schedule.firstOrNull {
            val start = Date(it.start ?: 0L)
            val stop  = Date(it.end   ?: 0L)
            !(start >= now || stop <= now)
        }
    }
}

/*
 * Supplies the player with a live stream of the main channel or, when an item id is given, of a
 * sport broadcast, together with its title, ads, age check and up-next list. setupStream or
 * setupDvrSegment picks the mode; prepareData must then finish with Success, because
 * createMediaItem and the age check read the URL and item it stores. createPlaybackGlue ties the
 * factory to a PlayerActivity: a player listener moves _item as playback crosses programme
 * boundaries, each assignment signals titleNeedUpdate, and lifecycle start and stop launch and
 * cancel the coroutines that collect it. Times are compared on a clock corrected by the offset
 * from the configured time, and seekDelta carries how far behind live to play.
 */
package ru.obsavel.android.tv.player.channelOne.stream

import android.content.Context
import android.net.Uri
import androidx.leanback.widget.OnActionClickedListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.obsavel.android.UserRepository
import ru.obsavel.android.admodule.AdManager
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.ChannelOneApi
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.parental.ParentalControlRepository
import ru.obsavel.android.player.core.statistics.RealTimeTracker
import ru.obsavel.android.player.core.statistics.WatchType
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.loader.statistic.AnalyticalStatisticApi
import ru.obsavel.android.tv.loader.statistic.AnalyticsTracker
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.component.BasePlaybackTransportControlGlue
import ru.obsavel.android.tv.player.factory.NoParentable
import ru.obsavel.android.tv.player.factory.ParentableProvider
import ru.obsavel.android.tv.player.factory.MediaItemData
import ru.obsavel.android.tv.player.factory.PlayNextLoader
import ru.obsavel.android.tv.player.factory.PlayerAbstractFactory
import ru.obsavel.android.tv.player.factory.WithUpNext
import ru.obsavel.android.tv.ui.dialog.checkChannelOneAgeRestrict
import ru.obsavel.android.tv.ui.fragment.ScheduleInteractor
import ru.obsavel.android.ui.dialog.DialogBuilder

class StreamFactory @Inject constructor(
    internal val scheduleInteractor: ScheduleInteractor,
    private val channelOneApi: ChannelOneApi,
    private val userRepository: UserRepository,
    private val adManager: AdManager,
    private val realTimeTracker: RealTimeTracker,
    internal val settingsRepository: SettingsRepository,
    private val analyticalStatisticApi: AnalyticalStatisticApi,
    private val parentalControlRepository: ParentalControlRepository
) : PlayerAbstractFactory {

    /**
     * Computed once, on first use, as the device clock minus settingsRepository.config.time; later
     * changes to either are not seen. For example, a device at 1_000_100 and a config time of
     * 1_000_000 give 100, which every corrected reading then subtracts.
     */
    private val timeDelta: Long by lazy {
        System.currentTimeMillis() - settingsRepository.config.time
    }

    /**
     * A non-null id selects the sport path in every method that checks isSport.
     */
    internal var _itemId: Int? = null
    /**
     * Assigned only on the main-channel path of prepareData; the progress listener checks
     * isInitialized before reading it.
     */
    private lateinit var _schedule: List<ScheduleItem>
    /**
     * Every assignment, even of the same value, emits on titleNeedUpdate. The flow has no replay,
     * so an emit made while nothing collects is dropped rather than kept for a later collector.
     */
    internal var _item: ScheduleItem? = null
        set(value) {
            field = value
            coroutineScope.launch {
                titleNeedUpdate.emit(Unit)
            }
        }


    /**
     * Not tied to any lifecycle; the jobs launched here are cancelled by the ON_STOP observer in
     * createPlaybackGlue.
     */
    internal val coroutineScope = CoroutineScope(Dispatchers.Main)
    internal val DATE_FORMAT: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private var job: Job? = null
    private var jobAds: Job? = null
    private var jobUpdateTitle: Job? = null
    /**
     * Cancelled on ON_STOP together with the other jobs, although it is assigned outside the
     * methods shown here.
     */
    internal var jobSetItem: Job? = null
    /**
     * Set only by a successful prepareData and read by createMediaItem.
     */
    private lateinit var _url: String

    internal val titleNeedUpdate = MutableSharedFlow<Unit>()

    /**
     * Device time shifted onto the configured clock: with a delta of 100, a device reading of
     * 5_000 gives 4_900.
     */
    internal fun getCurrentTimeUnixWithOffset() = System.currentTimeMillis() - timeDelta

    /**
     * indexOf compares by equality, so an item missing from the filtered schedule gives -1 and
     * counts as having no previous entry.
     */
    private fun isHasPrev(): Boolean {
        return _schedule.indexOf(_item) > 0
    }

    /**
     * True only when the item is in the schedule and is not its last entry.
     */
    private fun isHasNext(): Boolean {
        return _schedule.indexOf(_item) != -1 && _schedule.indexOf(_item) < _schedule.lastIndex
    }

    private fun isSport() = _itemId != null

    /**
     * Returns the factory itself so that the call can be chained before prepareData.
     */
    fun setupStream(itemId: Int? = null): StreamFactory {
        _itemId = itemId
        return this
    }

    /**
     * Plays the main channel from [clickTimeInMillis], kept inside [min]..[max], by seeking back
     * that far from the live position.
     */
    fun setupDvrSegment(min: Long, max: Long, video: Video, clickTimeInMillis: Long, isClickedSegment: Boolean): StreamFactory {
        _itemId = null
        // For example, with min 1_000, max 5_000 and a click at 6_000, the time is clamped to
        // 5_000; at a corrected now of 9_000 this gives a seek of 4_000 ms behind live.
        seekDelta.value = getCurrentTimeUnixWithOffset() - clickTimeInMillis.coerceAtLeast(min).coerceAtMost(max)
        return this
    }

    /**
     * Always emits Loading first and ends with exactly one Success or Failure; every failure
     * branch returns from the flow right after emitting.
     */
    override suspend fun prepareData(context: Context): Flow<LoadStatus<*>> = flow {
        emit(LoadStatus.Loading)
        if(!isSport()) {
            if (!settingsRepository.orbitByUser) {
                // Suspends until the user chooses: the positive button stores the other orbit, the
                // negative one (or back) the zone's; both resume the flow, and the choice is then
                // marked as the user's so the dialog shows only once.
                suspendCancellableCoroutine<Unit> { continuation ->
                    DialogBuilder.showOrbit4Dialog(
                        context = context,
                        settingsRepository.config.timezone >= 7,
                        onPositive = Orbit4Disabler(this@StreamFactory, continuation),
                        onCancel = Orbit4Enabler(this@StreamFactory, continuation)
                    )
                }
                settingsRepository.orbitByUser = true
            }
            // A failed stream lookup ends the flow before any schedule is loaded.
            channelOneApi.videoStream().getOrNull().let { url ->
                if(url == null) {
                    emit(LoadStatus.Failure(NullPointerException()))
                    return@flow
                }
                _url = url
            }
            // Keeps only entries that began before the corrected now, so the progress listener
            // cannot match a programme that has not started.
            _schedule = scheduleInteractor.loadChannel()
                .filter { it.begin.time < getCurrentTimeUnixWithOffset() }
            // Looked up by the uncorrected device date. A restricted item shows the region dialog,
            // waits for its callback, and then fails, so restricted broadcasts never reach
            // Success.
            _item = scheduleInteractor.findChannel(Date())
                .also {
                    if (it?.checkLiveRestrictions != null) {
                        suspendCancellableCoroutine<Unit> { continuation ->
                            DialogBuilder.showRegionRestrictDialog(
                                context,
                                it
                            ) { continuation.resume(Unit) {} }
                        }
                        emit(LoadStatus.Failure(NullPointerException()))
                        return@flow
                    }
                }
                ?: run {
                    emit(LoadStatus.Failure(NullPointerException()))
                    return@flow
                }
            emit(LoadStatus.Success<Unit>())
        } else {
            // Each sport channel contributes its current and next item, and the first entry whose
            // id equals _itemId is chosen; null entries never match a non-null id.
            val channels = scheduleInteractor.loadSportChannel()
            val items = buildList {
                channels.channels.forEach {
                    add(it.schedule_item)
                    add(it.schedule_next_item)
                }
            }
            val item = items.firstOrNull { it?.id == _itemId }
            val apiUrl = item?.api?.sourceUrl
            item.also {
                    if (it?.checkLiveRestrictions != null) {
                        suspendCancellableCoroutine<Unit> { continuation ->
                            DialogBuilder.showRegionRestrictDialog(
                                context,
                                it
                            ) { continuation.resume(Unit) {} }
                        }
                        emit(LoadStatus.Failure(NullPointerException()))
                        return@flow
                    }
                }
                ?: run {
                    emit(LoadStatus.Failure(NullPointerException()))
                    return@flow
                }
            // Stored before any glue collects titleNeedUpdate, so this emit is dropped; the
            // progress listener assigns the item again later for that reason.
            _item = item
            if(apiUrl == null) {
                emit(LoadStatus.Failure(NullPointerException()))
                return@flow
            }
            // Uses the first MPD link; a failed lookup ends the flow with Failure, but an empty
            // mpd list would throw.
            val link = channelOneApi.loadLinks(apiUrl).getOrNull()?.mpd?.first()
            if (link == null) {
                emit(LoadStatus.Failure(NullPointerException()))
                return@flow
            }
            _url = link
            emit(LoadStatus.Success<Unit>())
        }
    }

    /**
     * Builds the stream glue and wires the player listener and lifecycle observer; these hold the
     * factory for as long as the activity's player and lifecycle keep them.
     */
    override fun createPlaybackGlue(
        playerActivity: PlayerActivity,
        showControls: Boolean,
        actionListener: OnActionClickedListener
    ): BasePlaybackTransportControlGlue {
        val analyticsTracker =
            AnalyticsTracker(
                WatchType.LIVE,
                analyticalStatisticApi,
                null,
                playerActivity.lifecycleScope
            ).apply {
                setAdsListener(playerActivity.adsChannel)
            }
        val glue = StreamPlaybackGlue(
            activity = playerActivity,
            listener = actionListener,
            streamFactory = this,
            playerActivity = playerActivity,
            queue = playerActivity.leanbackPlayerAdapter,
            autoPlay = playerActivity.subtitlesInteractor.subtitleState.value,
        )

        // Shows the programme title without quote characters, falling back to the stream name
        fun updateTitle(activity: PlayerActivity, glue: StreamPlaybackGlue, item: ScheduleItem?) {
            item?.let { glue.setTitle(
                    (it.title ?: activity.getString(R.string.menu_stream))
                        .replace("'", "")
                        .replace("`", "")
                        .replace("\"", "")
                )
            }
        }

        // Shared by the listener across events: each event builds a fresh PlayerProgressListener
        // from the current value and writes any new index back through the callback.
        var lastIndex = 0L
        playerActivity.player.addListener(object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                PlayerProgressListener(
                    lastIndex = lastIndex,
                    onLastIndexUpdate = {
                        lastIndex = it
                    },
                    factory = this@StreamFactory,
                ).let {
                    it.onEvents(player, events)
                }
            }
        })
        // Each ON_START relaunches the stream, ads and title collectors, and each ON_STOP cancels
        // them and releases both trackers, so the factory follows every start and stop cycle of
        // the activity.
        playerActivity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                job = coroutineScope.launch {
                    playerActivity.observeStream(
                        factory = this@StreamFactory
                    )
                }
                jobAds = coroutineScope.launch {
                    playerActivity.observeAds(
                        playerActivity.player,
                        this@StreamFactory,
                        playerActivity
                    )
                }
                // Redraws the title from the current _item whenever any assignment signals a
                // change.
                jobUpdateTitle = coroutineScope.launch {
                    titleNeedUpdate.collect {
                        updateTitle(playerActivity, glue, _item)
                    }
                }
                analyticsTracker.setupPlayer(playerActivity.player)
                realTimeTracker.setupPlayer(playerActivity.player)
            }
            if (event == Lifecycle.Event.ON_STOP) {
                job?.cancel()
                jobAds?.cancel()
                jobUpdateTitle?.cancel()
                jobSetItem?.cancel()
                realTimeTracker.release()
                analyticsTracker.release()
            }
        })
        return glue
    }

    /**
     * Follows the programme being watched on the main channel: the position behind the live edge,
     * taken from the corrected clock, picks the schedule entry; a new index becomes [_item]. A
     * sport broadcast is one item, set by prepareData before the glue's title collector existed:
     * it is set again once, on the player's first events, so that its title reaches the glue.
     */
    private inner class PlayerProgressListener(
        private val lastIndex: Long,
        private val onLastIndexUpdate: (Long) -> Unit,
        private val factory: StreamFactory,
    ) : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            // The initial 0 marks the first event; setting -1 ensures the item is assigned again
            // only once.
            if (factory.isSport() && lastIndex == 0L) {
                onLastIndexUpdate(-1L)
                factory._item = factory._item
            }
            if (factory.isSport() || !factory::_schedule.isInitialized) return
            // An unknown live offset counts as playing at the live edge.
            val liveOffset = player.currentLiveOffset.takeIf { it != C.TIME_UNSET } ?: 0L
            // For example, a corrected now of 10:30:00 and a live offset of 20 minutes give
            // 10:10:00, which falls in a 10:00 to 10:30 programme.
            val watched = factory.getCurrentTimeUnixWithOffset() - liveOffset
            // Entries are half-open intervals, so a time equal to one entry's end matches the next
            // entry.
            val index = factory._schedule.indexOfFirst { watched >= it.begin.time && watched < it.end.time }
            // Times outside every entry leave the current item unchanged.
            if (index >= 0 && index.toLong() != lastIndex) {
                onLastIndexUpdate(index.toLong())
                factory._item = factory._schedule[index]
            }
        }
    }

    /**
     * Distance in milliseconds behind the live edge to play from; null means no seek has been
     * requested.
     */
    internal val seekDelta = MutableStateFlow<Long?>(null)

    /**
     * A click is refused for anything that is not a ScheduleItem, for entries without rewind, and
     * for those not yet begun by the device date. Otherwise it returns true, even when
     * dvrStartFrom is absent and nothing changes.
     */
    override fun createUpNextLoader(): PlayNextLoader = WithUpNext(
        onClickListener = { item ->
            if (
                item !is ScheduleItem
                || !item.rewind_allowed
                || item.begin >= Date()
            ) return@WithUpNext false

            item.attachment?.dvrStartFrom?.let { start ->
                start.toLong().let { offset ->
                    getCurrentTimeUnixWithOffset() - offset
                }.let { delta ->
                    if (seekDelta.value == null) delta - 35.seconds.inWholeMilliseconds
                    else delta
                }.let {
                    // For example, a corrected now of 10_000_000 and a dvrStartFrom of 9_000_000
                    // give 1_000_000. On the first seek, 35 s is taken off, which gives 965_000
                    // and starts playback 35 s after that point.
                    seekDelta.value = it
                    _item = item
                }
            }
            true
        },
        loadData = {
            if(!isSport()){
                // Unlike prepareData, this offers the whole channel schedule, including entries
                // that have not started.
                scheduleInteractor.loadChannel()
            } else {
                scheduleInteractor.sportScheduleItems(Date())
            }.map { it }
        }
    )

    /**
     * Sport broadcasts skip the age check; the main channel checks whichever _item is current when
     * parentableCheck runs.
     */
    override fun createParentable() = if (isSport()) NoParentable() else object : ParentableProvider {
        override fun parentableCheck(
            context: Context,
            onSuccess: () -> Unit,
            onFailure: () -> Unit
        ) {
            checkChannelOneAgeRestrict(
                _item!!,
                userRepository,
                parentalControlRepository,
                context,
                onSuccess,
                onFailure
            )
        }
    }

    /**
     * Emits a single item built from the URL and item that prepareData stored.
     */
    override fun createMediaItem(downloadAndMergeVast: suspend (String) -> String?): Flow<MediaItemData> = flowOf(MediaItemData(MediaItem.Builder().apply {
        setUri(_url)
        _item!!.title?.let {
            setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(
                        it.replace("'", "")
                            .replace("`", "")
                            .replace("\"", "")
                    )
                    .build()
            )
        }
        // pre_extra is appended only when pre exists. For example, pre [a] and pre_extra [b] give
        // [a, b], but only the URL built from a becomes the ads tag.
        val adsEnabled = settingsRepository.isAdsEnabled(userRepository.user)
        if (adsEnabled) {
            val attachment = _item!!.attachment
            val commercials = attachment?.commercials
            val category = _item!!.adCategoryCode
            val playerAds = commercials?.pre?.let {
                it + (commercials.pre_extra ?: emptyList())
            }
            val url = playerAds
                ?.map { code ->
                    adManager.buildFullAdUrl(code, category)
                }?.firstOrNull()
                ?.let { Uri.parse(it) }
                ?: Uri.parse("")

            setAdsConfiguration(MediaItem.AdsConfiguration.Builder(url).build())
        }
    }.build()))
}

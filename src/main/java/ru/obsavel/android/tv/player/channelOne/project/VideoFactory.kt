/*
 * Builds playback for Channel One project and news videos. It holds the current video and an
 * ordered play-next row, turns a video into a Media3 item with ad and subtitle settings, and loads
 * more pages into the row on demand. setupData stores the selection, then prepareData does three
 * things: it loads the video by id when needed, asks whether to resume and fills the row.
 * createMediaItem maps each emitted video to a media item, and createPlaybackGlue wires up the
 * trackers and the skip actions. Because _videoPlay is lateinit, setupData with a video or
 * prepareData with an id must run before any method that reads it.
 */
package ru.obsavel.android.tv.player.channelOne.project

import android.content.Context
import android.net.Uri
import androidx.annotation.OptIn
import androidx.core.net.toUri
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.PlaybackControlsRow
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.webkit.WebViewCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import ru.obsavel.android.UserRepository
import ru.obsavel.android.admodule.AdManager
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.DeviceId
import ru.obsavel.android.dao.api.onBackground
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.dao.model.tv.ChannelOneView
import ru.obsavel.android.dao.model.tv.NewsVideo
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.VideoRow
import ru.obsavel.android.dao.model.tv.filterNews
import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.dao.storage.ChannelOneViewRepository
import ru.obsavel.android.dao.storage.ChannelOneViewsType
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.parental.ParentalControlRepository
import ru.obsavel.android.player.core.statistics.AdPosition
import ru.obsavel.android.player.core.statistics.MediascopeTracker
import ru.obsavel.android.player.core.statistics.WatchType
import ru.obsavel.android.tv.loader.statistic.AnalyticalStatisticApi
import ru.obsavel.android.tv.loader.statistic.AnalyticsTracker
import ru.obsavel.android.tv.loader.statistic.MediascopeEventCounterApi
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.component.BasePlaybackTransportControlGlue
import ru.obsavel.android.tv.player.factory.MediaItemData
import ru.obsavel.android.tv.player.factory.ParentableProvider
import ru.obsavel.android.tv.player.factory.PlayNextLoader
import ru.obsavel.android.tv.player.factory.PlayerAbstractFactory
import ru.obsavel.android.tv.player.factory.WithUpNext
import ru.obsavel.android.tv.player.factory.WithoutUpNext
import ru.obsavel.android.tv.player.vod.VodBalancerRepository
import ru.obsavel.android.tv.player.vod.VodMirrorSet
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.ui.dialog.checkChannelOneAgeRestrict
import ru.obsavel.android.tv.ui.fragment.MainFragment
import ru.obsavel.android.tv.util.sendUserEvent
import ru.obsavel.android.tv.util.adverts.VastResolver
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.ui.dialog.DialogBuilder
import ru.obsavel.android.util.Log
import java.util.Date

/**
 * The factory is stateful: navigation, paging and warm-up all read and replace the same
 * playNextRow, _videoPlay and _nextPageToLoad, and report through the state flows below.
 */
class VideoFactory @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val channelOneContentRepository: ChannelOneContentRepository,
    private val channelOneViewRepository: ChannelOneViewRepository,
    private val deviceId: DeviceId,
    private val userRepository: UserRepository,
    private val adManager: AdManager,
    private val analyticalStatisticApi: AnalyticalStatisticApi,
    private val mediascopeEventCounterApi: MediascopeEventCounterApi,
    private val parentalControlRepository: ParentalControlRepository,
    private val vodBalancerRepository: VodBalancerRepository,
    @ApplicationContext private val context: Context,
): PlayerAbstractFactory {
    /**
     * Page loads and cache warm-up launched from this scope run on the main thread and switch to
     * IO only for their network work.
     */
    internal val coroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Starts at -1 and goes up by one each time a preroll could not be attached while
     * triggerNoShow was set.
     */
    internal var noShowAdsFlow = MutableStateFlow(-1)
    /**
     * createMediaItem drops nulls from this flow, so only videos assigned through setupData or
     * prepareData become media items.
     */
    internal val videoFlow = MutableStateFlow<Video?>(null)
    /**
     * Id set by setupData; prepareData loads the video for it unless _videoPlay already has that
     * id.
     */
    private var _videoId: Int? = null
    /**
     * Read by the caption, parental, glue and navigation code; reading it before anything assigns
     * it throws UninitializedPropertyAccessException.
     */
    private lateinit var _videoPlay: Video
    internal var isHasPrevFlow = MutableStateFlow(false)
    internal var isHasNextFlow = MutableStateFlow(false)
    /**
     * Kept in step with _videoPlay by updateCaptionInfo, and only a ProjectVideo with a subtitle
     * source sets it to true.
     */
    internal var hasCaption = false
    private var captionUrl: Uri? = null
    /**
     * Ordered play-next list, deduplicated by id when setupData replaces it; later pages are
     * appended to the end.
     */
    private var playNextRow: List<Video> = emptyList()
    /**
     * Prebuilt media items keyed by video id; cleared whenever the row is replaced, so entries
     * never belong to a different list.
     */
    internal val playlistMediaCache = mutableMapOf<Int, MediaItemData>()
    private var playlistWarmJob: Job? = null
    private var pageLoadJob: Job? = null
    /**
     * Resume position put into each MediaItemData; setupData resets it to 0 and prepareData sets
     * it when resuming.
     */
    internal var _startPosition: Long = 0
    private var _collectionIds: List<Int> = emptyList()
    private var _isNews: Boolean = false
    private var forcedContinueView = false
    /**
     * Next page to request for paginated rows; 0 means paging has ended.
     */
    private var _nextPageToLoad: Int = 0
    private var _rubric: String? = null
    /**
     * Number of consecutive news pages tried before paging stops when every item on them is
     * already in the row.
     */
    private val NEWS_MAX_RETRY_PAGES = 5

    internal var jobAds: Job? = null
    internal var jobErrorAds: Job? = null
    internal var jobNextTransition: Job? = null
    internal var jobAgeLabel: Job? = null

    val adfoxUrls = listOf(
        "https://yandex.ru/ads/adfox/<ADFOX_OWNER_ID>/getCode?p1=cpcug&p2=hfeu&puid26=&puid31=&puid60=",
        "https://yandex.ru/ads/adfox/<ADFOX_OWNER_ID>/getCode?p1=dhwox&p2=hfeu&puid26=&puid31=&puid60=",
        "https://yandex.ru/ads/adfox/<ADFOX_OWNER_ID>/getCode?p1=dhwpd&p2=hfeu&puid26=&puid31=&puid60=",
        "https://yandex.ru/ads/adfox/<ADFOX_OWNER_ID>/getCode?p1=dhwpf&p2=hfeu&puid26=&puid31=&puid60=",
        "https://yandex.ru/ads/adfox/<ADFOX_OWNER_ID>/getCode?p1=dhwph&p2=hfeu&puid26=&puid31=&puid60=",
        "https://yandex.ru/ads/adfox/<ADFOX_OWNER_ID>/getCode?p1=dhwpk&p2=hfeu&puid26=&puid31=&puid60="
    )

    val adfoxBaseUrls = listOf(
        "https://yandex.ru/ads/adfox/<ADFOX_OWNER_ID>/getCode?p1=cpcud&p2=hfeu",
        "https://yandex.ru/ads/adfox/<ADFOX_OWNER_ID>/getCode?p1=ddreh&p2=hfeu",
        "https://yandex.ru/ads/adfox/<ADFOX_OWNER_ID>/getCode?p1=ddrei&p2=hfeu",
        "https://yandex.ru/ads/adfox/<ADFOX_OWNER_ID>/getCode?p1=ddrej&p2=hfeu",
        "https://yandex.ru/ads/adfox/<ADFOX_OWNER_ID>/getCode?p1=ddrek&p2=hfeu",
        "https://yandex.ru/ads/adfox/<ADFOX_OWNER_ID>/getCode?p1=ddrel&p2=hfeu",
    )

    @OptIn(UnstableApi::class)
    override fun createMediaItem(loadVastFile: suspend (String) -> String?): Flow<MediaItemData> {
        val mediaFlow = videoFlow
            .filterNotNull()
        return MediaItemDataMapper(mediaFlow.filter { it.getUrl() != null }, this, loadVastFile)
    }

    /**
     * Returns the item unchanged if its tag is already a VodMirrorSet, so an item that passes
     * through here again skips a second fetch. Otherwise it swaps the URI for the primary mirror
     * and keeps the whole set as the tag; a missing URL or a null fetch leaves the item unchanged.
     */
    internal suspend fun applyPlaybackMirrors(video: Video, mediaItemData: MediaItemData): MediaItemData {
        if (mediaItemData.mediaItem.localConfiguration?.tag is VodMirrorSet) {
            return mediaItemData
        }
        val videoUrl = video.getUrl() ?: return mediaItemData
        val mirrors = vodBalancerRepository.fetchMirrors(videoUrl) ?: return mediaItemData
        return mediaItemData.copy(
            mediaItem = mediaItemData.mediaItem.buildUpon()
                .setUri(mirrors.primary)
                .setTag(mirrors)
                .build(),
        )
    }

    @OptIn(UnstableApi::class)
    internal suspend fun buildMediaItemData(
        video: Video,
        loadVastFile: suspend (String) -> String?,
        triggerNoShow: Boolean,
    ): MediaItemData {
        val mimeType = resolvePlaybackMimeType(video.getUrl())
        val builder = MediaItem.Builder()
            .setMediaId(video.id.toString())
            .setUri(video.getUrl()?.toUri() ?: Uri.EMPTY)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(video.title)
                    .setSubtitle(video.caption)
                    .build(),
            )

        if (mimeType != null) {
            builder.setMimeType(mimeType)
        }

        var midVast: String? = null
        var postVast: String? = null
        if (settingsRepository.isAdsEnabled(userRepository.userDataStorage.user)) {
            val commercials = video.commercials
            // The extra tags are only appended when the main block is present
            val allPreAdTags = commercials?.pre?.plus(commercials?.pre_extra.orEmpty()).orEmpty()
            val allMidAdTags = commercials?.mid?.plus(commercials?.mid_extra.orEmpty()).orEmpty()
            val allPauseAdTags = commercials?.pause?.plus(commercials?.pause_extra.orEmpty()).orEmpty()

            // Makes one id per tag, in the same order as the tags, so index i in the logs and in
            // the resolver calls refers to the same tag.
            val preRollAdIds = allPreAdTags.map { VastResolver.nextAdId() }
            val midRollAdIds = allMidAdTags.map { VastResolver.nextAdId() }
            val pausePostRollAdIds = allPauseAdTags.map { VastResolver.nextAdId() }

            allPreAdTags.forEachIndexed { index, tag ->
                Log.d("VastResolver", "[pre-roll ${preRollAdIds[index]}] initial ad URL from video: $tag")
            }
            allMidAdTags.forEachIndexed { index, tag ->
                Log.d("VastResolver", "[mid-roll ${midRollAdIds[index]}] initial ad URL from video: $tag")
            }
            allPauseAdTags.forEachIndexed { index, tag ->
                Log.d("VastResolver", "[pause-roll ${pausePostRollAdIds[index]}] initial ad URL from video: $tag")
            }

            // The tag lists become full request URLs here; an empty tag list leads to no ad call
            // event below.
            val preBlockUrls = adManager.buildFullAdUrlsForBlock(allPreAdTags)
            val midBlockUrls = adManager.buildFullAdUrlsForBlock(allMidAdTags)
            val postBlockUrls = adManager.buildFullAdUrlsForBlock(allPauseAdTags)

            // Without a WebView package no VAST is downloaded at all, and the no-show path counts
            // the miss.
            val currentAndroidWebViewPackage = WebViewCompat.getCurrentWebViewPackage(context)
            if (null != currentAndroidWebViewPackage) {
                if (preBlockUrls.isNotEmpty()) {
                    Analytics.sendAdCallEvent(AdPosition.Preroll)
                    val preVast = VastResolver.downloadAndMergeVast(
                        preBlockUrls,
                        loadVastFile,
                        AdPosition.Preroll,
                        preRollAdIds,
                    )
                    if (preVast != null) {
                        // The merged preroll XML becomes a text/xml data URI used as the item's ad
                        // tag, so the player reads it without another request.
                        builder.setAdsConfiguration(MediaItem.AdsConfiguration.Builder(Util.getDataUriForString("text/xml", preVast)).build())
                    } else if (triggerNoShow) {
                        // Counts a miss only when preroll URLs existed but merging returned
                        // nothing; a video with no preroll tags does not count.
                        noShowAdsFlow.update { it + 1 }
                    }
                }

                if (midBlockUrls.isNotEmpty()) {
                    Analytics.sendAdCallEvent(AdPosition.Midroll)
                }
                // The mid-roll and pause-roll downloads run even when their URL lists are empty;
                // only the call events are skipped in that case.
                midVast = VastResolver.downloadAndMergeVast(
                    midBlockUrls,
                    loadVastFile,
                    AdPosition.Midroll,
                    midRollAdIds,
                )
                if (postBlockUrls.isNotEmpty()) {
                    Analytics.sendAdCallEvent(AdPosition.Pauseroll)
                }
                postVast = VastResolver.downloadAndMergeVast(
                    postBlockUrls,
                    loadVastFile,
                    AdPosition.Pauseroll,
                    pausePostRollAdIds,
                )
            } else {
                if (triggerNoShow) {
                    noShowAdsFlow.update { it + 1 }
                }
            }
        } else {
            if (triggerNoShow) {
                noShowAdsFlow.update { it + 1 }
            }
        }

        // Only the first subtitle source of a ProjectVideo is used, attached as WebVTT in Russian
        // and selected by default.
        resolveCaptionUri(video)?.let { captionUri ->
            val subtitleConfiguration = MediaItem.SubtitleConfiguration.Builder(captionUri)
                .setMimeType(MimeTypes.normalizeMimeType(MimeTypes.TEXT_VTT))
                .setLanguage("ru")
                .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                .build()
            builder.setSubtitleConfigurations(listOf(subtitleConfiguration))
        }

        // `startPositionMs` carries the resume position chosen in `prepareData`.
        return MediaItemData(
            mediaItem = builder.build(),
            pauseRollAds = postVast,
            midRollAds = midVast,
            video = video,
            startPositionMs = _startPosition,
        )
    }

    /**
     * The choice is made once per call: an empty row gives WithoutUpNext even if pages could later
     * be loaded.
     */
    override fun createUpNextLoader(): PlayNextLoader {
        return if (playNextRow.isNotEmpty()) {
            WithUpNext(
                onClickListener = { videoPlay ->
                    if (videoPlay is Video) {
                        // A click is matched by id against the current row and moves playback to
                        // that video, keeping the row, the cache and the page counter because the
                        // same list is passed back.
                        val nextVideoIdx = playNextRow.indexOfFirst { it.id == videoPlay.id }
                        if (nextVideoIdx >= 0 && nextVideoIdx <= playNextRow.lastIndex) {
                            sendUserEvent(context, UserEvent.StartVideo)
                            val nextVideo = playNextRow[nextVideoIdx]
                            setupData(nextVideo, playNextRow, playNextRow[nextVideoIdx].id)
                            isHasPrevFlow.value = nextVideoIdx > 0
                            // Next stays available at the end of the row while pages remain; for
                            // example, the last of 10 items with _nextPageToLoad 2 keeps Next on.
                            isHasNextFlow.value = nextVideoIdx < playNextRow.lastIndex || stillPaginated()
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                },
                loadNextPage = {
                    tryLoadNextPageSafe()
                },
                loadData = { playNextRow },
            )
        } else {
            WithoutUpNext()
        }
    }

    override suspend fun prepareData(context: Context): Flow<LoadStatus<*>> {
        // Emits Loading first, then either Success or Failure; after a Failure the flow ends
        // without filling the row.
        return flow {
            emit(LoadStatus.Loading)
            _videoId?.let {
                // Skips the network when setupData already supplied the same video; otherwise it
                // tries a regular video first and news second.
                val isVideoInitialized = this@VideoFactory::_videoPlay.isInitialized
                if (!(isVideoInitialized && _videoPlay.id == it)) {
                    val video = channelOneContentRepository.loadVideoById(it)
                        ?: channelOneContentRepository.loadNewsById(it)?.news
                    if (video == null) {
                        emit(LoadStatus.Failure(NullPointerException()))
                        return@flow
                    }
                    _videoPlay = video
                    videoFlow.value = _videoPlay
                    updateCaptionInfo(_videoPlay)
                }
            }

            // The saved time is clamped to the video's duration: a saved 90_000 with a duration of
            // 80_000 becomes 80_000; no saved view gives 0.
            val startPosition = channelOneViewRepository.findViewTime(_videoPlay.id)
                ?.coerceIn(0, _videoPlay.duration) ?: 0L
            // Below 60_000 playback starts from _startPosition as setupData left it, with no
            // dialog shown.
            if (startPosition > 60_000) {
                if (!forcedContinueView) {
                    // The coroutine suspends until the dialog answers. The first button continues
                    // with _startPosition unchanged, the second resumes from the saved time, and
                    // the third makes the flow fail.
                    if (suspendCancellableCoroutine { cont ->
                            DialogBuilder.continueViewingDialog(
                                context,
                                startPosition,
                                {
                                    cont.resume(true)
                                },
                                {
                                    _startPosition = startPosition
                                    cont.resume(true)
                                },
                                { cont.resume(false) },
                            ).show()
                        }.not()
                    ) {
                        emit(LoadStatus.Failure(Exception()))
                        return@flow
                    }
                } else {
                    // A forced continue resumes from the saved time without asking.
                    _startPosition = startPosition
                }
            }

            // The row is built only when setupData left it empty, so a row passed by the caller is
            // never replaced here.
            if (playNextRow.isEmpty()) {
                playNextRow = when (_videoPlay) {
                    is ProjectVideo -> {
                        // For a project, the whole rubric's collections are merged, duplicates are
                        // dropped by the videos' equality, and the result is sorted newest id
                        // first; every item is then tagged with the current project id and rubric.
                        if ((_videoPlay as ProjectVideo).rowType == VideoRow.LAST) {
                            channelOneContentRepository.lastProjects(emptyList())
                        } else {
                            (_videoPlay as ProjectVideo).rubric?.collections?.map { collectionId ->
                                channelOneContentRepository.collectionVideos(collectionId).videos ?: listOf()
                            }?.flatten()?.toSet()?.sortedByDescending { it.id }?.onEach {
                                it.projectId = (_videoPlay as ProjectVideo).projectId
                                it.rubric = (_videoPlay as ProjectVideo).rubric
                            } ?: emptyList()
                        }
                    }

                    is NewsVideo -> {
                        // News rows follow the current video's row type, with no row when that
                        // type is null, and each item inherits the same row type.
                        when ((_videoPlay as NewsVideo).rowType) {
                            null -> emptyList<NewsVideo>()
                            VideoRow.LAST -> channelOneContentRepository.news(emptyList()).filterNews()
                            VideoRow.POPULAR -> channelOneContentRepository.news(emptyList()).filterNews()
                                .sortedByDescending { it.id }
                            VideoRow.ONLY_FULL -> channelOneContentRepository.newsFull(emptyList(), true)
                            VideoRow.FULL -> channelOneContentRepository.newsFull(emptyList(), false)
                        }.onEach { it.rowType = (_videoPlay as NewsVideo).rowType }
                    }

                    else -> {
                        emptyList<Video>()
                    }
                } ?: emptyList()
            }

            // idx is -1 when the current video is missing from the row, which turns Prev off and
            // keeps Next on for any non-empty row.
            val idx = playNextRow.indexOfFirst { it.id == _videoPlay.id }

            val isPaginatedList = _collectionIds.isNotEmpty() || _isNews
            val hasNextPage = isPaginatedList && _nextPageToLoad > 0
            isHasPrevFlow.value = idx > 0
            // Example: in a row of 3 at index 2, Next is on only if the list is paginated and
            // _nextPageToLoad is above 0.
            isHasNextFlow.value = idx < playNextRow.lastIndex || hasNextPage
            // Run again because _videoPlay may have come from setupData rather than from the load
            // above.
            updateCaptionInfo(_videoPlay)
            emit(LoadStatus.Success<Unit>())
        }
    }

    /**
     * The check reads _videoPlay when it runs, so it applies to whichever video is current at that
     * moment.
     */
    override fun createParentable(): ParentableProvider {
        return object : ParentableProvider {
            override fun parentableCheck(
                context: Context,
                onBlock: () -> Unit,
                onPass: () -> Unit,
            ) {
                checkChannelOneAgeRestrict(
                    _videoPlay,
                    userRepository,
                    parentalControlRepository,
                    context,
                    onBlock, onPass)
            }
        }
    }

    /**
     * Passes the resume position to the activity, attaches the analytics and Mediascope trackers
     * through a lifecycle observer, and builds the glue with a listener that handles the skip
     * actions itself.
     */
    override fun createPlaybackGlue(
        activity: PlayerActivity,
        publicPlaybackSupported: Boolean,
        onActionClicked: OnActionClickedListener
    ): BasePlaybackTransportControlGlue {
        if (_startPosition > 0) {
            activity.resumePlaybackPosition = _startPosition
        }
        val analyticsTracker = AnalyticsTracker(
            WatchType.VOD,
            analyticalStatisticApi,
            _videoPlay,
            activity.lifecycle.coroutineScope,
        ).also {
            it.setAdsListener(activity.adsChannel)
        }
        val userId = activity.userRepository.userDataStorage.user?.userId
        val videoPlayForMs = videoFlow.value ?: _videoPlay
        // The product id is fixed once, from the video current when the glue is built: episodes
        // get one value and every other video the other.
        val productIdForMs = if (videoPlayForMs is Episode) {
            124
        } else {
            201
        }
        // Unlike the product id, this id is computed each time it is asked for, so it follows the
        // current video. Trailers use "adv_" plus the player's current media id, or the video id
        // when that media id is blank.
        val mediascopeVideoId: () -> String = {
            val video = videoFlow.value ?: _videoPlay
            if (video is Episode) {
                MediascopeTracker.seriesIdlc(video.movieId, video.season, video.number)
            } else if (video.type == "trailer") {
                "adv_" + (activity.player.currentMediaItem?.mediaId
                    ?.takeIf { it.isNotBlank() }
                    ?: video.id.toString())
            } else {
                video.id.toString()
            }
        }
        val mediascopeTracker = MediascopeTracker(
            mediascopeEventCounterApi,
            context,
            deviceId,
            userId,
            productIdForMs,
            mediascopeVideoId,
            coroutineScope = activity.lifecycle.coroutineScope,
        )
        // The trackers and the ad and age-label jobs start with the activity and end when it is
        // destroyed.
        activity.lifecycle.addObserver(
            PlaybackGlueObserver(mediascopeTracker, activity, analyticsTracker, this, activity),
        )
        val playbackAdapter = activity.leanbackPlayerAdapter
        val subtitlesEnabled = activity.subtitlesInteractor.subtitleState.value
        // Play/Pause saves the position and is still forwarded, because it matches neither skip
        // branch. Skip actions save and move only when the player is READY, and they are never
        // forwarded.
        val actionListener = OnActionClickedListener {
            if (it is PlaybackControlsRow.PlayPauseAction) {
                saveVideoPosition(activity = activity)
            }
            if (it is PlaybackControlsRow.SkipPreviousAction) {
                if (activity.player.playbackState == Player.STATE_READY) {
                    saveVideoPosition(activity = activity)
                    playPrevVideo()
                }
            } else if (it is PlaybackControlsRow.SkipNextAction) {
                if (activity.player.playbackState == Player.STATE_READY) {
                    saveVideoPosition(activity = activity)
                    playNextVideo()
                }
            } else {
                onActionClicked.onActionClicked(it)
            }
        }
        return VideoPlaybackGlue(
            factory = this,
            activity = activity,
            autoPlay = publicPlaybackSupported,
            adapter = playbackAdapter,
            isSeekable = subtitlesEnabled,
            listener = actionListener,
        )
    }

    /**
     * Keeps hasCaption and captionUrl in line with the given video; any video that is not a
     * ProjectVideo clears both.
     */
    private fun updateCaptionInfo(video: Video) {
        if (video is ProjectVideo) {
            val sourceSubtitles = video.sourcesSubtitles?.firstOrNull()
            hasCaption = sourceSubtitles != null
            captionUrl = sourceSubtitles?.src?.toUri()
        } else {
            hasCaption = false
            captionUrl = null
        }
    }

    /**
     * Works out the same URI without touching the shared caption state, so it is safe to call for
     * prefetched videos.
     */
    private fun resolveCaptionUri(video: Video): Uri? {
        return (video as? ProjectVideo)?.sourcesSubtitles?.firstOrNull()?.src?.toUri()
    }

    /**
     * Media3 infers the type from the URL; anything other than DASH or HLS returns null so the
     * builder keeps its default.
     */
    private fun resolvePlaybackMimeType(url: String?): String? {
        if (url == null) return null
        return when (Util.inferContentType(url.toUri())) {
            C.CONTENT_TYPE_DASH -> 
                MimeTypes.APPLICATION_MPD

            C.CONTENT_TYPE_HLS -> 
                MimeTypes.APPLICATION_M3U8

            else ->
                null
        }
    }

    /**
     * Selects a video and its row. Collection ids, the news flag and the rubric are overwritten
     * only by non-empty, true or non-blank values, so calls that leave them out keep the earlier
     * values. forcedContinueView and _startPosition are reset on every call.
     */
    fun setupData(
        video: Video? = null,
        row: List<Video>,
        id: Int? = null,
        forcedContinueView: Boolean = false,
        collectionIds: List<Int>? = null,
        isNews: Boolean = false,
        rubric: String? = null,
    ): VideoFactory {
        this.forcedContinueView = forcedContinueView
        if (collectionIds?.isNotEmpty() == true) {
            this._collectionIds = collectionIds
        }
        if (isNews) {
            this._isNews = isNews
        }
        if (!rubric.isNullOrBlank()) {
            this._rubric = rubric
        }
        _videoId = id
        _startPosition = 0
        video?.let {
            _videoPlay = it
            updateCaptionInfo(_videoPlay)
            videoFlow.value = it
        }
        if (row.isNotEmpty()) {
            // Comparison by reference: the navigation methods pass playNextRow itself, which keeps
            // the cache, the jobs and the page counter as they are.
            if (row !== playNextRow) {
                playNextRow = row.distinctBy { it.id }
                playlistMediaCache.clear()
                playlistWarmJob?.cancel()
                pageLoadJob?.cancel()
                val isPaginated = _collectionIds.isNotEmpty()
                _nextPageToLoad = if (isPaginated) {
                    // The next page comes from the row length: 40 items give 1 + 40 / 16 = 3 and
                    // 15 items give 1.
                    1 + row.size / 16
                } else if (isNews) {
                    1
                } else {
                    0
                }
            }
        } else if (video != null && (_collectionIds.isNotEmpty() || isNews)) {
            restorePlayNextFromCache(video)
        }
        return this
    }

    /**
     * Joins the cached pages in key order, drops duplicate ids and puts the current video first if
     * it is missing. Paging then resumes after the highest cached key: keys 0, 1 and 2 give page
     * 3.
     */
    private fun restorePlayNextFromCache(currentVideo: Video) {
        val cached: List<Video> = when {
            _collectionIds.isNotEmpty() -> _collectionIds
                .flatMap { cid ->
                    channelOneContentRepository
                        .cachedCollectionPages(cid)
                        .entries
                        .sortedBy { it.key }
                        .flatMap { it.value }
                }
                .distinctBy { it.id }
            _isNews -> channelOneContentRepository
                .cachedNewsPages(_rubric)
                .entries
                .sortedBy { it.key }
                .flatMap { it.value }
                .distinctBy { it.id }
            else -> emptyList()
        }
        if (cached.isEmpty()) {
            // With nothing cached, news restarts at page 1 and collections stop paging.
            _nextPageToLoad = if (_isNews) 1 else 0
            return
        }
        playNextRow = if (cached.any { it.id == currentVideo.id }) {
            cached
        } else {
            listOf(currentVideo) + cached
        }
        playlistMediaCache.clear()
        playlistWarmJob?.cancel()
        pageLoadJob?.cancel()
        _nextPageToLoad = when {
            _collectionIds.isNotEmpty() ->
                _collectionIds.flatMap {
                    channelOneContentRepository.cachedCollectionPages(it).keys
                }.maxOrNull() ?: 0
            else ->
                channelOneContentRepository.cachedNewsPages(_rubric).keys.maxOrNull() ?: 0
        } + 1
    }

    /**
     * Stores the view only for a Channel One user past 60_000 ms of playback, in whole seconds
     * (75_400 becomes 75). The write runs off the main thread and marks the main screen for
     * refresh.
     */
    internal fun saveVideoPosition(activity: PlayerActivity) {
        val video = _videoPlay
        val position = activity.player.currentPosition
        if (activity.userRepository.isChannelOneAuthenticated() && position > 60_000) {
            val cat = if (video is ProjectVideo) {
                video.show?.name
            } else {
                "Новости"
            }
            // News videos are stored with view type n and all other videos with type v.
            val type = if (video is NewsVideo) ChannelOneViewsType.n else ChannelOneViewsType.v
            onBackground {
                val view = ChannelOneView(
                    video.id,
                    video.title,
                    cat,
                    video,
                    position / 1000,
                    Date().time,
                    type)

                channelOneViewRepository.updateChannelOneView(view)
                MainFragment.isNeedUpdate = true
            }
        }
    }

    /**
     * Returns null when the row is empty, the video is missing or last, or the next video has no
     * URL; a URL-less item is not skipped over to a later one.
     */
    internal fun nextVideoOf(video: Video): Video? {
        if (playNextRow.isEmpty()) return null
        val idx = playNextRow.indexOfFirst { it.id == video.id }
        if (idx == -1 || idx + 1 > playNextRow.lastIndex) return null
        return playNextRow[idx + 1].takeIf { it.getUrl() != null }
    }

    /**
     * True while the list is a collection or news list and a next page is still known.
     */
    private fun stillPaginated() =
        (_collectionIds.isNotEmpty() || _isNews) && _nextPageToLoad > 0

    /**
     * Loads a page on IO, appends it and moves on to the video after the current one. An empty
     * page, a missing next item or any exception ends with Next turned off.
     */
    private suspend fun tryLoadNextPage(): Boolean {
        val isPaginatedList = _collectionIds.isNotEmpty() || _isNews
        if (!isPaginatedList) {
            isHasNextFlow.value = false
            return false
        }
        return try {
            val nextPageItems = withContext(Dispatchers.IO) {
                loadNextPageWithRetries()
            }
            if (nextPageItems.isNullOrEmpty()) {
                _nextPageToLoad = 0
                isHasNextFlow.value = false
                false
            } else {
                playNextRow = playNextRow + nextPageItems
                val i = playNextRow.indexOfFirst { it.id == _videoPlay.id }
                if (i + 1 <= playNextRow.lastIndex) {
                    sendUserEvent(context, UserEvent.StartVideo)
                    val nextVideo = playNextRow[i + 1]
                    setupData(nextVideo, playNextRow, playNextRow[i + 1].id)
                    isHasPrevFlow.value = true
                    isHasNextFlow.value = i + 1 < playNextRow.lastIndex || stillPaginated()
                    true
                } else {
                    isHasNextFlow.value = false
                    false
                }
            }
        } catch (_: Exception) {
            isHasNextFlow.value = false
            false
        }
    }

    /**
     * Used by the up-next loader: it only appends the page and turns paging off when the page is
     * empty, without changing the video or the flags.
     */
    private suspend fun tryLoadNextPageSafe(): Boolean {
        if (!stillPaginated()) return false
        val nextPageItems = withContext(Dispatchers.IO) {
            loadNextPageWithRetries()
        }
        if (nextPageItems.isNullOrEmpty()) {
            _nextPageToLoad = 0
            return false
        }
        playNextRow = playNextRow + nextPageItems
        return true
    }

    /**
     * At the end of the row it starts one page load, whose job switches video itself; a second
     * press while that load runs does nothing.
     */
    internal fun playNextVideo() {
        val idx = playNextRow.indexOfFirst { it.id == _videoPlay.id }
        if (idx == -1) return
        val nextIdx = idx + 1
        if (nextIdx >= playNextRow.size) {
            if (pageLoadJob?.isActive == true) return
            pageLoadJob = coroutineScope.launch { tryLoadNextPage() }
            return
        }
        sendUserEvent(context, UserEvent.StartVideo)
        val nextVideo = playNextRow[nextIdx]
        setupData(nextVideo, playNextRow, playNextRow[nextIdx].id)
        isHasPrevFlow.value = nextIdx > 0
        isHasNextFlow.value = nextIdx < playNextRow.lastIndex || stillPaginated()
    }

    /**
     * Moves back within the loaded row only; at index 0, or when the current video is missing, it
     * does nothing.
     */
    private fun playPrevVideo() {
        val idx = playNextRow.indexOfFirst { it.id == _videoPlay.id }
        if (idx == -1) return
        val previousIdx = idx - 1
        if (previousIdx < 0) return
        sendUserEvent(context, UserEvent.StartVideo)
        val nextVideo = playNextRow[previousIdx]
        setupData(nextVideo, playNextRow, playNextRow[previousIdx].id)
        isHasPrevFlow.value = previousIdx > 0
        isHasNextFlow.value = previousIdx < playNextRow.lastIndex
    }

    /**
     * Collection paging reads only the first collection id, and news paging uses the stored
     * rubric. A failure returns null, which callers treat as the end of paging.
     */
    private suspend fun loadNextPage(page: Int): List<Video>? {
        return try {
            when {
                _collectionIds.isNotEmpty() -> {
                    val cid = _collectionIds.first()
                    val response = channelOneContentRepository.collectionVideos(cid, page)
                    response.videos
                }
                _isNews -> {
                    val response = channelOneContentRepository.news(emptyList(), page, rubric = _rubric)
                    response
                }
                else -> null
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * News tries up to five pages in a row, skipping pages whose items are already in the row. For
     * example, from page 3, if pages 3 and 4 repeat and page 5 is new, it returns page 5's new
     * items and sets the next page to 6. Collections try once, and an empty page ends paging.
     */
    private suspend fun loadNextPageWithRetries(): List<Video>? {
        val maxTries = if (_isNews) NEWS_MAX_RETRY_PAGES else 1
        var page = _nextPageToLoad
        var attempts = 0
        while (attempts < maxTries) {
            val pageItems = loadNextPage(page)
            if (pageItems.isNullOrEmpty()) {
                _nextPageToLoad = 0
                return null
            }
            val newItems = pageItems.filter { loaded -> playNextRow.none { it.id == loaded.id } }
            if (newItems.isNotEmpty()) {
                _nextPageToLoad = page + 1
                return newItems
            }
            page++
            attempts++
        }
        _nextPageToLoad = 0
        return null
    }

    /**
     * Warming starts PLAYLIST_WARM_AHEAD places after the current video, for example at index 5
     * for a video at index 3; it starts at 0 when the current video is not found.
     */
    fun warmUpcomingItems(currentVideo: Video, loadVastFile: suspend (String) -> String?) {
        if (playNextRow.isEmpty()) return
        val currentIndex = playNextRow.indexOfFirst { it.id == currentVideo.id }
        val fromIndex = if (currentIndex == -1) 0 else currentIndex + PLAYLIST_WARM_AHEAD
        warmPlaylistRange(fromIndex, loadVastFile)
    }

    /**
     * Builds at most two items, start and start + 1, and cancels any earlier warm job. Items
     * without a URL and items already cached are skipped, and no preroll miss is counted here.
     */
    fun warmPlaylistRange(fromIndex: Int, loadVastFile: suspend (String) -> String?) {
        val start = fromIndex.coerceAtLeast(0)
        if (start > playNextRow.lastIndex) return
        playlistWarmJob?.cancel()
        playlistWarmJob = coroutineScope.launch {
            val end = minOf(playNextRow.lastIndex, start + 1)
            for (index in start..end) {
                val video = playNextRow.getOrNull(index) ?: continue
                if (video.getUrl() == null) continue
                if (playlistMediaCache.containsKey(video.id)) continue
                playlistMediaCache[video.id] = withContext(Dispatchers.IO) {
                    buildMediaItemData(video, loadVastFile, false)
                }
            }
        }
    }

    /**
     * Uses the cached item when one exists and applies mirrors, then stores the result back; since
     * the mirror tag is then present, a later call does not fetch mirrors again.
     */
    suspend fun resolveNextPlaylistItem(
        currentVideo: Video,
        loadVastFile: suspend (String) -> String?,
    ): MediaItem {
        var mediaItemData = playlistMediaCache[currentVideo.id]
            ?: buildMediaItemData(currentVideo, loadVastFile, triggerNoShow = false)
        mediaItemData = applyPlaybackMirrors(currentVideo, mediaItemData)
        playlistMediaCache[currentVideo.id] = mediaItemData
        return mediaItemData.mediaItem
    }

    companion object {
        const val PLAYLIST_WARM_AHEAD = 2

        val vastUriList = listOf(
            "https://vast-samples.example/vast-sample-tags/test/multiple-linear.xml",
            "https://vast-samples.example/vast-sample-tags/pg/vast.xml",
            "https://vast-samples.example/vast-sample-tags/rama/vast.xml",
        )
    }
}

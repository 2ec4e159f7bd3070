/*
 * Prepares playback of a movie or one episode of a serial and keeps the shared state the player
 * reads while it runs. setupMedia stores the id, the 1-based episode number and the forced-resume
 * flag. prepareData then loads the detail into the lateinit _movie and _episode, works out
 * navigation and caption state, and publishes the episode to videoFlow. It may also ask the user
 * whether to resume. createMediaItem turns each published episode into playable data through
 * buildMediaItemData. The glue, up-next and parental factories read _movie and _episode, so
 * prepareData must have set them first, and switching episodes goes through switchToEpisode so
 * that the row position, the flows and videoFlow stay consistent.
 */
package ru.obsavel.android.tv.player.movie

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.PlaybackControlsRow
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.MovieRepository
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.DeviceId
import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.MovieDetail
import ru.obsavel.android.dao.storage.KinoContentRepository
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.parental.ParentalControlRepository
import ru.obsavel.android.parental.ParentalControlState
import ru.obsavel.android.parental.ParentalControlUI
import ru.obsavel.android.player.core.statistics.AdPosition
import ru.obsavel.android.player.core.statistics.MediascopeTracker
import ru.obsavel.android.rating.MovieRatingInteractor
import ru.obsavel.android.rating.MovieViewTimeInteractor
import ru.obsavel.android.tv.loader.statistic.MediascopeEventCounterApi
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.component.BasePlaybackTransportControlGlue
import ru.obsavel.android.tv.player.factory.MediaItemData
import ru.obsavel.android.tv.player.factory.ParentableProvider
import ru.obsavel.android.tv.player.factory.PlayNextLoader
import ru.obsavel.android.tv.player.factory.PlayerAbstractFactory
import ru.obsavel.android.tv.player.factory.WithUpNext
import ru.obsavel.android.tv.ui.activity.parental.ParentalControlActivity
import ru.obsavel.android.tv.ui.fragment.MainFragment
import ru.obsavel.android.tv.util.adverts.VastResolver
import ru.obsavel.android.ui.dialog.DialogBuilder
import ru.obsavel.android.util.StringUtils
import ru.obsavel.android.util.TimeUtil

@UnstableApi
class MovieFactory @Inject constructor(
        @ApplicationContext private val context: Context,
        internal val kinoContentRepository: KinoContentRepository,
        private val movieRepository: MovieRepository,
        private val userRepository: UserRepository,
        private val deviceId: DeviceId,
        internal val movieRatingInteractor: MovieRatingInteractor,
        internal val movieViewTimeInteractor: MovieViewTimeInteractor,
        private val mediascopeEventCounterApi: MediascopeEventCounterApi,
        private val parentalControlRepository: ParentalControlRepository,
        private val settingsRepository: SettingsRepository
) : PlayerAbstractFactory {

    /**
     * When the caption detector path is taken, hasCaption can be true while uri stays null.
     * buildMediaItemData attaches subtitles only when both are set.
     */
    data class CaptionInfo(val hasCaption: Boolean, val uri: Uri?)

    internal lateinit var _movie: MovieDetail
    internal lateinit var _episode: Episode
    /**
     * requireNotNull throws IllegalArgumentException while the factory is being constructed if
     * settings lack the salt or the licence server.
     */
    private val LICENSE_SALT = requireNotNull(settingsRepository.drmSalt)
    private val LICENSE_URL = requireNotNull(settingsRepository.drmLicenceServer)

    /**
     * The movie id that prepareData passes to movieRepository.movieItem.
     */
    internal var _id: Int = 0
    /**
     * A 1-based number passed to movie.getEpisode. switchToEpisode later replaces it with the
     * chosen episode's index.
     */
    private var _serialNumber: Int = 1 //актуально только для сериалов

    /**
     * Plain copies of the navigation state. updateNavigationState writes them and mirrors them
     * into isHasPrevFlow and isHasNextFlow.
     */
    private var isHasPrev = false
    internal var isHasNext = false

    /**
     * videoFlow starts as null, so nothing is emitted until prepareData or switchToEpisode
     * publishes an episode.
     */
    override fun createMediaItem(
            resolveUrl: suspend (String) -> String?
    ): Flow<MediaItemData> = MediaItemFlow(videoFlow.filterNotNull(), this)

    override fun createPlaybackGlue(
            activity: PlayerActivity,
            isPlaying: Boolean,
            controlsAction: OnActionClickedListener
    ): BasePlaybackTransportControlGlue {
        // videoIdProvider reads _episode at the moment it is called, so the tracked id follows
        // switches between episodes. countUserId is null when no user is stored.
        val mediascopeTracker =
                MediascopeTracker(
                        mediascopeEventCounterApi = mediascopeEventCounterApi,
                        context = context,
                        deviceId = deviceId,
                        countUserId = activity.userRepository.userDataStorage.user?.userId,
                        124,
                        videoIdProvider = {
                            MediascopeTracker.seriesIdlc(_episode.movieId, _episode.season, _episode.number)
                        },
                        coroutineScope = activity.lifecycle.coroutineScope,
                )

        activity.lifecycle.addObserver(PlaybackLifecycleObserver(mediascopeTracker, activity, this))

        activity.showAgeLabel(_movie)
        // skipTitle runs in the lifecycle's coroutine scope, so it is cancelled when the activity
        // is destroyed.
        activity.lifecycle.coroutineScope.launch { skipTitle(activity, this@MovieFactory) }
        val leanbackPlayerAdapter = activity.leanbackPlayerAdapter
        val isSubtitleEnabled = activity.subtitlesInteractor.subtitleState.value
        return MovieFactoryPlaybackGlue(this, activity, isPlaying, leanbackPlayerAdapter, isSubtitleEnabled) { action ->
            when (action) {
                is PlaybackControlsRow.SkipNextAction -> {
                    // Skip presses are acted on only in STATE_READY, so presses during buffering
                    // or while idle do nothing.
                    if (activity.player.playbackState == Player.STATE_READY) playNextVideo(activity)
                }
                is PlaybackControlsRow.SkipPreviousAction -> {
                    if (activity.player.playbackState == Player.STATE_READY) playPrevVideo(activity)
                }
                is PlaybackControlsRow.PlayPauseAction -> {
                    // When the action's index is 1, the current position is saved as view time and
                    // the main screen is flagged for refresh. The click is forwarded in either
                    // case.
                    if (action.index == 1){
                        MainFragment.isNeedUpdate = true
                        movieViewTimeInteractor.setMovieViewTime(_episode, activity.player.currentPosition)
                    }
                    controlsAction.onActionClicked(action)
                }
                else -> controlsAction.onActionClicked(action)
            }
        }
    }

    override fun createUpNextLoader(): PlayNextLoader {
        // A click on anything that is not an Episode returns false. A serial offers the accessible
        // episodes of the current season. A film offers movies looked up from its first 10
        // recommended ids.
        return WithUpNext(
                onClickListener = { item ->
                    val episode = item as? Episode ?: return@WithUpNext false
                    switchToEpisode(episode)
                    return@WithUpNext true
                },
                loadData = suspend {
                    if (_movie.isSerial) {
                        _movie.episodes?.filter { episode -> episode.isAccess && episode.season == _episode.season }
                                ?: emptyList()
                    } else {
                        movieRepository.items(Movie.Order.items_id, 10, _movie.recommendedIds?.take(10))
                    }
                }
        )
    }

    override fun createParentable(): ParentableProvider = object : ParentableProvider {
        override fun parentableCheck(
                activity: Context,
                onSuccess: () -> Unit,
                onFailure: () -> Unit
        ) {
            // A null age becomes Int.MIN_VALUE, so only an explicit age of 18 or more with
            // parental control disabled leads to the PIN-setup prompt. Every other case goes to
            // ParentalControlUI.
            if (parentalControlRepository.parentalState.value is ParentalControlState.DISABLE && (_movie.age ?: Int.MIN_VALUE) >= 18)
                DialogBuilder.showNeedPinSetup(
                        context = activity,
                        cancel = onFailure,
                        confirm = {
                            activity.startActivity(Intent(activity, ParentalControlActivity::class.java))
                        },
                        isCancelable = true,
                )
            else ParentalControlUI(
                    parentalControlRepository = parentalControlRepository,
                    context = activity
            ).checkParentable(_movie, onSuccess, onFailure)
        }
    }

    //подготовка данных
    override suspend fun prepareData(context: Context): Flow<LoadStatus<*>> = flow {
        // Loading is emitted first. Each failure below emits Failure and ends the flow without
        // emitting Success.
        emit(LoadStatus.Loading)

        val movie = movieRepository.movieItem(_id) ?: return@flow emit(LoadStatus.Failure(NullPointerException()))
        _movie = movie

        val episode = movie.getEpisode(_serialNumber) ?: return@flow emit(LoadStatus.Failure(NullPointerException()))
        _episode = episode

        // These serial checks use a count of accessible episodes. updateNavigationState below then
        // overwrites isHasPrev, isHasNext and nextEpisode from the position in playNextRow.
        nextEpisode = null
        if (_movie.isSerial) {
            isHasPrev = _serialNumber > 1
            val acceptedEpisodesCount = _movie.episodes?.count { it.isAccess } ?: 0
            isHasNext = _serialNumber < acceptedEpisodesCount
            if (isHasNext) nextEpisode = _movie.getEpisode(_serialNumber + 1)
        } else {
            isHasPrev = false
            isHasNext = false
        }

        playNextRow = buildPlayNextRow()
        val current = playNextRow.indexOf(_episode)
        // An episode not found in the row is treated as index 0. For a film the row is empty, so
        // both prev and next end up false (0 < -1 is false).
        updateNavigationState(if (current < 0) 0 else current)

        // With the subtitles flag set, caption info is awaited before continuing. Otherwise
        // CaptionInfoLoader runs on IO in its own scope and prepareData does not wait for it.
        if (_movie.subtitles) {
            val captionInfo = resolveCaptionInfo(_episode)
            hasCaptionFlow.value = captionInfo.hasCaption
        } else CoroutineScope(Dispatchers.IO).launch { CaptionInfoLoader(this@MovieFactory).load() }

        // Publishing here makes createMediaItem's flow emit for this episode.
        videoFlow.value = _episode

        // Forced resume starts at the saved position without asking. Otherwise the dialog appears
        // only when more than 3% was viewed, the episode is not fully viewed and the position is
        // past 60 000 ms. For example, 90 000 ms at 10% viewed shows it.
        if (forcedContinueView)
            _startPosition = episode.position
        else
            if (episode.viewedPercentage > 3 && !episode.isFullViewed && episode.position > 60_000) {
                // The dialog callbacks resume this continuation. A false result ends the flow with
                // a generic Failure.
                val isResume = suspendCancellableCoroutine<Boolean> { continuation ->
                    DialogBuilder.continueViewingDialog(
                            context = context,
                            position = episode.position,
                            onCancel = ResumeWithTrue(continuation),
                            onConfirm = ResumeWithStartPosition(this@MovieFactory, episode.position, continuation),
                            onDismiss = ResumeWithFalse(continuation)
                    ).show()
                }
                if (!isResume) return@flow emit(LoadStatus.Failure(Exception()))
            }

        emit(LoadStatus.Success<Unit>())
    }

    /**
     * Unlike the up-next list, this row spans all seasons and keeps only accessible episodes. It
     * is empty for films.
     */
    private fun buildPlayNextRow(): List<Episode> {
        if (!_movie.isSerial) return emptyList()
        return _movie.episodes?.filter { episode -> episode.isAccess } ?: emptyList()
    }

    private var playNextRow: List<Episode> = emptyList()

    /**
     * _startPosition is reset to 0, so a previous resume position does not carry over. The call
     * returns this so that prepareData can be chained.
     */
    fun setupMedia(id: Int, serialNumber: Int, forcedContinueView: Boolean = false): MovieFactory {
        this.forcedContinueView = forcedContinueView
        _startPosition = 0
        _id = id
        _serialNumber = serialNumber
        return this
    }

    internal fun buildMediaItemData(episode: Episode, captionInfo: CaptionInfo): MediaItemData {
        val builder = MediaItem.Builder()
        // This is the same id that the tracker's videoIdProvider builds, so the media id and the
        // statistics id match.
        builder.setMediaId(MediascopeTracker.seriesIdlc(episode.movieId, episode.season, episode.number))

        val title = episode.title?.replace("_", " -")
        // The season suffix is added only for a serial with more than one season. For example,
        // season 2 of "X" gives "X. Сезон 2".
        val mediaTitle = episode.movieName + (
                if (!_movie.isSerial || _movie.seasons.size <= 1) "" else ". Сезон ${episode.season}")
        // If name differs from title, the subtitle is "title. name". A serial whose name equals
        // its title shows only the title. A film shows nothing.
        val mediaSubtitle = when {
            episode.name != episode.title -> "$title. ${episode.name}"
            _movie.isSerial -> "$title"
            else -> ""
        }
        builder.setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(mediaTitle)
                    .setSubtitle(mediaSubtitle)
                    .build()
        )

        builder.setUri(episode.getUrl())

        episode.drm?.let {
            // Widevine with multi-session enabled. A licence URL on the episode itself takes
            // priority over the shared server.
            val drmBuilder = MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID).setMultiSession(true)

            if (!it.license.isNullOrEmpty()) drmBuilder.setLicenseUri(it.license)
            else {
                drmBuilder.setLicenseUri(LICENSE_URL)
                val exp = ((TimeUtil.getMSKTime() + 60 * 1000) / 1000).toString()
                val sign = StringUtils.md5("$exp${episode.getUrl().toString().split("/")[6]}$LICENSE_SALT")
                drmBuilder.setLicenseRequestHeaders(mapOf("x-exp" to exp, "x-sign" to sign))
            }
            builder.setDrmConfiguration(drmBuilder.build())
        }

        // Subtitles are attached only with a known URI and never for the amediateka group. They
        // are added as the default Russian WebVTT track.
        if (captionInfo.hasCaption && captionInfo.uri != null && _movie.group != Movie.Group.amediateka) {
            builder.setSubtitleConfigurations(listOf(MediaItem.SubtitleConfiguration.Builder(captionInfo.uri)
                .setMimeType(MimeTypes.TEXT_VTT)
                .setLanguage("ru")
                .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                .build()))
        }

        // The start position is read when the item is built, so it reflects whatever prepareData
        // or switchToEpisode last set.
        return MediaItemData(mediaItem = builder.build(), video = episode, startPositionMs = _startPosition)
    }

    private var forcedContinueView = false
    private var nextEpisode : Episode? = null
    internal var _startPosition: Long = 0

    /**
     * This holds null until the first episode is published. createMediaItem filters that null out.
     */
    private val videoFlow = MutableStateFlow<Episode?>(null)
    internal val isHasPrevFlow = MutableStateFlow(false)
    internal val isHasNextFlow = MutableStateFlow(false)
    internal val hasCaptionFlow = MutableStateFlow(false)

    /**
     * Switched episodes start from their own saved position. Navigation state is updated before
     * the episode is published, so observers of videoFlow see matching prev and next flags.
     */
    private fun switchToEpisode(episode: Episode) {
        _episode = episode
        _serialNumber = _episode.index
        _startPosition = episode.position
        val current = playNextRow.indexOf(episode)
        updateNavigationState(if (current < 0) 0 else current)
        // The loop retries compareAndSet against the value it just read until the swap succeeds,
        // which makes the write atomic.
        while(!videoFlow.compareAndSet(videoFlow.value, episode)) Unit
    }

    /**
     * For a row of 5 at index 4: prev is true, next is false (4 < 4 fails) and nextEpisode is
     * null.
     */
    private fun updateNavigationState(currentIndex: Int) {
        isHasPrev = currentIndex > 0
        isHasNext = currentIndex < playNextRow.lastIndex
        while (!isHasPrevFlow.compareAndSet(isHasPrevFlow.value, isHasPrev)) Unit
        while (!isHasNextFlow.compareAndSet(isHasNextFlow.value, isHasNext)) Unit
        nextEpisode = playNextRow.getOrNull(currentIndex + 1)
    }

    /**
     * Returns null when the row is empty, the episode is not in it, the episode is last, or the
     * following episode has no URL. For index 2 of 5 it returns the episode at index 3.
     */
    internal fun nextVideoOf(episode: Episode): Episode? {
        if (playNextRow.isEmpty()) return null
        var current = playNextRow.indexOf(episode)
        if (current == -1) return null
        if (++current > playNextRow.lastIndex) return null
        return playNextRow[current].takeIf { it.getUrl() != null }
    }

    /**
     * An episode missing from the row gives -1 - 1 = -2, so both a missing episode and the first
     * one return null.
     */
    private fun prevVideoOf(episode: Episode): Episode? {
        if (playNextRow.isEmpty()) return null
        val next = playNextRow.indexOf(episode) - 1
        if (next < 0) return null
        return playNextRow[next].takeIf { it.getUrl() != null }
    }

    /**
     * The view-time coroutine is launched before the switch, and MainFragment is flagged for
     * refresh. Nothing happens when there is no playable next episode.
     */
    internal fun playNextVideo(activity: PlayerActivity) {
        val nextRow = nextVideoOf(_episode)

        if (nextRow == null) return
        activity.lifecycleScope.launch {
            movieViewTimeInteractor.setMovieViewTime(_episode, activity.player.currentPosition)
            MainFragment.isNeedUpdate = true
        }
        switchToEpisode(nextRow)
    }

    /**
     * This mirrors playNextVideo but moves to the previous playable episode in the row.
     */
    private fun playPrevVideo(activity: PlayerActivity) {
        val nextRow = prevVideoOf(_episode)

        if (nextRow == null) return
        activity.lifecycleScope.launch {
            movieViewTimeInteractor.setMovieViewTime(_episode, activity.player.currentPosition)
            MainFragment.isNeedUpdate = true
        }
        switchToEpisode(nextRow)
    }

    /**
     * Without the subtitles flag, only detection runs, on IO, and the URI stays null. With the
     * flag, an episode with no captions returns false right away. Otherwise hasCaption is true
     * only if a URI was actually loaded.
     */
    internal suspend fun resolveCaptionInfo(episode: Episode): CaptionInfo {
        if (!_movie.subtitles) {
            return CaptionInfo(
                    hasCaption = withContext(Dispatchers.IO) { CaptionDetector(episode).detect() },
                    uri = null,
            )
        }

        val hasCaption = !episode.captions.isNullOrEmpty()
        if (!hasCaption) return CaptionInfo(hasCaption = false, uri = null)

        val uri = withContext(Dispatchers.IO) { SubtitleUriLoader(episode).load() }
        return CaptionInfo(hasCaption = uri != null, uri = uri)
    }
}

/*
 * Plays a live channel through the SDK's player fragment and lays the app's own Compose overlay
 * over it. onCreate registers an attach listener that wires every SDK fragment instance to the
 * listeners here, then either adds a fresh fragment or relies on the restored one. The SDK reports
 * its API, qualities, clicks and feedback requests back through those listeners. State that the
 * overlay shows lives in StateFlows and Compose states on the activity, and coroutines in
 * lifecycleScope push the view model's quality and the subtitle setting back into the player. A
 * MediaSession mirrors play and pause, and key presses both extend the controls' timeout and
 * reveal them.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.widget.ImageButton
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.PlaybackControlsRow
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import ru.obsavel.android.SubtitleSettingRepository
import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.dao.storage.KinoContentRepository
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.player.FeedbackSource
import ru.obsavel.android.tv.player.PlayerFeedbackManager
import ru.obsavel.android.tv.player.PlayerViewModel
import ru.obsavel.android.tv.player.QualityRepository
import ru.obsavel.android.tv.player.ValvoroQualityProvider
import ru.obsavel.android.tv.player.component.SettingsAction
import ru.obsavel.android.tv.ui.activity.valvoroPlayer.compose.ValvoroPlayerControls
import ru.obsavel.android.tv.ui.activity.valvoroPlayer.compose.ValvoroPlayerOverlay
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.ui.fragment.guideStep.PlayerSettingsStepFragment
import ru.obsavel.android.tv.util.sendUserEvent
import ru.obsavel.android.viewmodels.SubtitlesInteractor
import ru.welsavia.channelone.tv1player.entities.FeedbackOption
import ru.welsavia.channelone.tv1player.entities.FeedbackRequestParams
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.player.PlayerLiveFragmentBuilder
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragment
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerListener
import ru.welsavia.channelone.tv1player.player.ValvoroTvPlayerApi
import ru.welsavia.channelone.tv1player.player.listeners.FeedbackUIListener
import ru.welsavia.channelone.tv1player.player.listeners.OnFetchAvailableQualitiesListener
import ru.welsavia.channelone.tv1player.player.model.OrbitInfo
import ru.welsavia.channelone.tv1player.ui.VideoPlayer

/**
 * Live channel on the valvoro player SDK. The SDK fragment plays the channel from its config URL
 * (extras "config_url", "vlight", optionally "channel_id"); the app adds its controls overlay with
 * the channel's programmes, the quality and subtitle settings and the feedback dialog.
 */
@AndroidEntryPoint
class ValvoroPlaybackActivity : Hilt_ValvoroPlaybackActivity() {

    @Inject
    lateinit var subtitleSettingsRepository: SubtitleSettingRepository

    @Inject
    lateinit var factory: PlayerViewModel.Factory

    @Inject
    lateinit var subtitlesInteractor: SubtitlesInteractor

    @Inject
    lateinit var playerFeedbackManager: PlayerFeedbackManager

    @Inject
    lateinit var kinoContentRepository: KinoContentRepository

    /**
     * The factory builds the view model with a SavedStateHandle and a QualityRepository over the
     * valvoro quality provider; its qualityId and isShowControlRow flows are collected in
     * collectPlayerSettings.
     */
    val playerViewModel: PlayerViewModel by viewModels {
        viewModelFactory {
            initializer { factory.build(createSavedStateHandle(), QualityRepository(ValvoroQualityProvider())) }
        }
    }

    /**
     * Null until the SDK calls onInitValvoroTVPlayer; every call on it uses ?., so quality,
     * subtitle and play or pause commands made before then reach no player.
     */
    var valvoroPlayer: ValvoroTvPlayerApi? = null
    /**
     * Set in onCreate only after the config URL check passes, so it stays uninitialized when the
     * activity finishes early.
     */
    lateinit var playerGlue: ValvoroPlaybackPlayerGlue
    /**
     * Starts true for a stream that plays on its own; togglePlayback reads it to choose pause or
     * resume, and the play and pause callbacks keep it current.
     */
    val isPlayingState = MutableStateFlow(true)
    /**
     * Qualities reported by the SDK; an empty list makes openSettings do nothing, and the settings
     * step gets their string forms.
     */
    val qualityState = MutableStateFlow<List<Quality>>(emptyList())
    /**
     * Subtitle tracks for the player; the collector in collectPlayerSettings only ever enables the
     * first entry.
     */
    val subtitleState = MutableStateFlow<List<Subtitle>>(emptyList())

    /**
     * Index 1 means captions on and 0 off; the first value comes from the interactor's state at
     * first use, and the subtitle collector keeps it in step after that.
     */
    val closedCaptioningAction: PlaybackControlsRow.ClosedCaptioningAction by lazy {
        PlaybackControlsRow.ClosedCaptioningAction(this).apply {
            index = if (subtitlesInteractor.subtitleState.value) 1 else 0
        }
    }
    val settingsAction: SettingsAction by lazy { SettingsAction(this) }

    /**
     * Compose states read by Overlay, so writing any of them from the listeners recomposes it.
     */
    private val isOverlayVisible = mutableStateOf(false)
    private val showFeedback = mutableStateOf(false)
    private val feedbackOptions = mutableStateOf<List<FeedbackOption>>(emptyList())
    /**
     * The SDK's send callback from the latest feedback request; it stays null until the first
     * request, and until then the overlay's submit does nothing.
     */
    private var sendFeedback: ((FeedbackRequestParams) -> Unit)? = null
    private val schedules = mutableStateOf<List<Channel.ChannelSchedule>>(emptyList())
    private lateinit var mediaSession: MediaSessionCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        // Listeners go on every instance of the SDK fragment, the restored one included; that one
        // attaches during super.onCreate, so the listener is added before it.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is ValvoroTVPlayerFragment) setupPlayerFragment(fragment)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_valvoro_playback)
        val configUrl = intent.getStringExtra(EXTRA_CONFIG_URL)
        // Without a config URL there is nothing to play; returning here leaves playerGlue and
        // mediaSession unset, which onDestroy allows for.
        if (configUrl.isNullOrEmpty()) {
            finish()
            return
        }

        playerGlue = ValvoroPlaybackPlayerGlue(this, ValvoroPlaybackActivityPlayerAdapter())
        mediaSession = MediaSessionCompat(this, TAG).apply {
            setCallback(ValvoroPlaybackActivityMediaSessionCallback(this@ValvoroPlaybackActivity))
            isActive = true
        }

        // After recreation the fragment manager restores the existing player fragment and the
        // attach listener rewires it, so a new one is only built on a first start.
        if (savedInstanceState == null) {
            val fragment = PlayerLiveFragmentBuilder().apply {
                buildWithRemoteConfig(configUrl)
                // The vlight extra is optional and is passed only when present.
                intent.getStringExtra(EXTRA_VLIGHT)?.let { setVlight(it) }
                setIsTvPlayer(true)
                addCustomControlsResource(R.layout.view_valvoro_player)
            }.result
            supportFragmentManager.beginTransaction()
                .replace(R.id.valvoro_player_container, fragment, PLAYER_TAG)
                .commit()
        }

        findViewById<ComposeView>(R.id.valvoro_overlay)!!.setContent { Overlay() }
        collectPlayerSettings()
        loadSchedule()
    }

    /**
     * Runs for every attached SDK fragment, first or restored, so its listeners always point at
     * this activity instance.
     */
    private fun setupPlayerFragment(fragment: ValvoroTVPlayerFragment) {
        fragment.setValvoroTVPlayerListener(playerListener)
        fragment.setAdEventsListener(ValvoroPlaybackAdEventsListener())
        fragment.setAdClickListener(ValvoroPlaybackAdClickListener())
        fragment.setOnSubtitlesAvailableListener(ValvoroPlaybackSubtitleListener(this))
        // A null list from the SDK becomes empty, which keeps the settings step closed.
        fragment.setOnFetchAvailableQualityListener(OnFetchAvailableQualitiesListener { qualities ->
            qualityState.value = qualities.orEmpty().toList()
        })
        fragment.setFeedbackUIListener(feedbackListener)
    }

    /**
     * Clicks on the SDK's own controls land here, and togglePlayback calls the play and pause
     * callbacks too, so both paths update the same state, session and user events.
     */
    private val playerListener = object : ValvoroTVPlayerListener {
        override fun onInitValvoroTVPlayer(api: ValvoroTvPlayerApi?) {
            // Storing the API here lets the collectors in collectPlayerSettings reach the player
            // on their later emissions.
            valvoroPlayer = api
            // The loop keeps the glue title current from the player.
            lifecycleScope.launch { onInitValvoroTVPlayerLoop(this@ValvoroPlaybackActivity) }
            // The session title is empty when the API or its title is null.
            mediaSession.setMetadata(
                MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, api?.getTitle().orEmpty())
                    .build(),
            )
            updateSessionState(true)
        }

        override fun onAdvertValvoroTVPlayer(isFirstPlay: Boolean) = Unit
        override fun onPausedAdvertValvoroTVPlayer() = Unit

        // The SDK's message is shown when it gives one, otherwise the app's generic player error.
        override fun onErrorValvoroTVPlayer(error: String?, errorCode: VideoPlayer.ErrorCode?) {
            Toast.makeText(this@ValvoroPlaybackActivity, error ?: getString(R.string.player_error), Toast.LENGTH_SHORT).show()
        }

        override fun onPlayClick() {
            isPlayingState.value = true
            updateSessionState(true)
            sendUserEvent(this@ValvoroPlaybackActivity, UserEvent.StartVideo)
        }

        override fun onPauseClick() {
            isPlayingState.value = false
            updateSessionState(false)
            sendUserEvent(this@ValvoroPlaybackActivity, UserEvent.StopVideo)
        }

        // Quality and stop clicks from the SDK's controls open the same settings step and finish
        // the activity, as the overlay's controls do.
        override fun onQualityClick() = openSettings()
        override fun onStopClick() = finish()
        override fun onMute(isMute: Boolean) = Unit
        override fun onTimelineChanged(time: Long) = Unit
        override fun onOrbitChanged(orbitInfo: OrbitInfo) = Unit
        override fun onSubtitlesButtonClick() = toggleSubtitles()
        override fun onVideoResolutionChanged(width: Int, height: Int) = Unit
    }

    /** The SDK asks for the feedback dialog; the overlay shows it and hands the choice back. */
    private val feedbackListener = object : FeedbackUIListener {
        // The options and the callback are stored first; setting showFeedback last makes the
        // overlay open the dialog with both already in place.
        override fun onShowDialog(feedbackOptions: List<FeedbackOption>, onSend: (FeedbackRequestParams) -> Unit) {
            this@ValvoroPlaybackActivity.feedbackOptions.value = feedbackOptions
            sendFeedback = onSend
            showFeedback.value = true
        }

        override fun onSendSuccess() {
            // The cooldown starts only on success, so a failed send leaves the feedback button
            // usable for another try.
            playerFeedbackManager.markCooldownStart(FeedbackSource.VALVORO)
            Toast.makeText(this@ValvoroPlaybackActivity, R.string.feedback_sent, Toast.LENGTH_SHORT).show()
        }

        override fun onSendError(reason: String) {
            Toast.makeText(this@ValvoroPlaybackActivity, R.string.feedback_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reads the Compose states and the two StateFlows on each recomposition and hands them to the
     * overlay, with callbacks that route back into this activity.
     */
    @androidx.compose.runtime.Composable
    private fun Overlay() {
        val visible by isOverlayVisible
        val feedback by showFeedback
        val options by feedbackOptions
        val channelSchedules by schedules
        val isPlaying by isPlayingState.collectAsState()
        val isCaptionEnabled by subtitlesInteractor.subtitleState.collectAsState()
        // The dialog only sees option names, and on submit they are matched back by name: with
        // options A, B and C and B picked, [B] is sent, and options that share a name are all sent
        // together.
        ValvoroPlayerOverlay(
            isActive = true,
            isOverlayVisible = visible,
            showFeedback = feedback,
            feedbackOptions = options.map { it.name },
            schedules = channelSchedules,
            onFeedbackSubmit = { names ->
                val chosen = options.filter { it.name in names }
                sendFeedback?.invoke(FeedbackRequestParams.Builder().putFeedbackOptions(chosen).build())
            },
            onFeedbackDismiss = { showFeedback.value = false },
            controlsContent = { requester, _, onForceProgramsShown ->
                ValvoroPlayerControls(
                    isPlaying = isPlaying,
                    isCaptionEnabled = isCaptionEnabled,
                    requester = requester,
                    onPlayPauseClick = ValvoroPlaybackTogglePlaybackAction(this),
                    onCaptionClick = { toggleSubtitles() },
                    onSettingsClick = { openSettings() },
                    onAttentionClick = ValvoroPlaybackFeedbackButtonClick(this),
                    onExpandRail = onForceProgramsShown,
                )
            },
        )
    }

    /** Quality and subtitles chosen in the settings steps go to the player. */
    private fun collectPlayerSettings() {
        lifecycleScope.launch {
            // mapToQuality turns the chosen id into the SDK's Quality; while valvoroPlayer is null
            // the choice is dropped.
            playerViewModel.qualityId.collect { valvoroPlayer?.setQuality(mapToQuality(it)) }
        }
        lifecycleScope.launch {
            // Only hiding is mirrored: the overlay hides when isShowControlRow turns false, while
            // showing it is left to showControlsIfAllowed.
            playerViewModel.isShowControlRow.collect { show -> if (!show) isOverlayVisible.value = false }
        }
        lifecycleScope.launch {
            // Each change of the setting updates the caption action and the player: turned on with
            // tracks [ru, en], ru is enabled; turned off, or on with no tracks, subtitles are
            // disabled.
            subtitlesInteractor.subtitleState.collect { enabled ->
                closedCaptioningAction.index = if (enabled) 1 else 0
                val subtitle = subtitleState.value.firstOrNull()
                if (enabled && subtitle != null) valvoroPlayer?.enableSubtitles(subtitle) else valvoroPlayer?.disableSubtitles()
            }
        }
    }

    /** Today's programmes of the channel, when the caller named it. */
    private fun loadSchedule() {
        // A missing extra reads as 0, and any id of 0 or below loads nothing, leaving the schedule
        // empty.
        val channelId = intent.getIntExtra(EXTRA_CHANNEL_ID, 0)
        if (channelId <= 0) return
        lifecycleScope.launch {
            // The window is the 24 hours centred on now, 12 hours back and 12 ahead, not the
            // calendar day: at 15:00 it runs from 03:00 today to 03:00 tomorrow, written in ISO
            // 8601 with the device's offset, such as +03:00.
            val now = System.currentTimeMillis()
            // Locale.US keeps the digits and separators ASCII whatever the device language.
            val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
            // Any failure of the request is caught and shows up as an empty schedule rather than
            // an error.
            val channel = runCatching {
                requestChannelSchedule(channelId, iso.format(Date(now - DAY_MS / 2)), iso.format(Date(now + DAY_MS / 2)))
            }.getOrNull()
            schedules.value = channel?.schedule.orEmpty()
        }
    }

    fun togglePlayback() {
        // The choice follows isPlayingState rather than asking the player, and the matching
        // listener callback then flips that state and reports it to the session.
        if (isPlayingState.value) {
            valvoroPlayer?.pause()
            playerListener.onPauseClick()
        } else {
            valvoroPlayer?.resume()
            playerListener.onPlayClick()
        }
    }

    /** Controls appear on a key press unless the feedback dialog is open. */
    fun showControlsIfAllowed() {
        if (!showFeedback.value) isOverlayVisible.value = true
    }

    /** Presses the SDK's own feedback button, so the SDK opens its feedback flow; once per cooldown. */
    fun performFeedbackButtonClick() {
        // While the cooldown for this source runs, the user gets a toast instead of the SDK's
        // dialog.
        if (playerFeedbackManager.isCooldownActive(FeedbackSource.VALVORO)) {
            playerFeedbackManager.showCooldownToast(this, FeedbackSource.VALVORO)
            return
        }
        // If the button is not in the view tree, findViewById returns null and nothing happens.
        findViewById<ImageButton>(R.id.feedback_button)?.performClick()
    }

    private fun toggleSubtitles() {
        // The toggle goes through the interactor as a flow launched in lifecycleScope; the new
        // state reaches the player through the collector in collectPlayerSettings, not from here.
        subtitlesInteractor.changeSubtitleStatus(!subtitlesInteractor.subtitleState.value).launchIn(lifecycleScope)
    }

    private fun openSettings() {
        // With no reported qualities there is nothing to pick, so no settings step opens.
        if (qualityState.value.isEmpty()) return
        // The tag check keeps repeated clicks from stacking a second settings step; the constant
        // is the tag that leanback's GuidedStepSupportFragment.add gives its fragment.
        if (supportFragmentManager.findFragmentByTag(GUIDED_STEP_TAG) == null) {
            GuidedStepSupportFragment.add(
                supportFragmentManager,
                PlayerSettingsStepFragment.newInstance(ArrayList(qualityState.value.map { mapToString(it) })),
            )
        }
    }

    private fun updateSessionState(isPlaying: Boolean) {
        // A live stream has no position, so it is reported as unknown at normal speed, and
        // play-pause and stop are the only actions offered.
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP)
                .setState(
                    if (isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED,
                    PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN,
                    1f,
                )
                .build(),
        )
    }

    /** Every press, the overlay's own included, keeps the controls up for another five seconds. */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only ACTION_DOWN counts, so each press extends the timeout once, and this runs before
        // the event reaches any view.
        if (event.action == KeyEvent.ACTION_DOWN) playerViewModel.onKeyDown()
        return super.dispatchKeyEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // This is reached only when no focused view consumed the key. With the overlay hidden, the
        // first centre, enter, up or down press just shows the controls and is consumed; other
        // keys, and presses while the overlay is up, pass on.
        if (!isOverlayVisible.value && keyCode in CONTROL_KEYS) {
            ValvoroPlaybackShowControlsAction(this).invoke()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // onCreate can finish before creating the session, so it is released only if it exists.
        if (::mediaSession.isInitialized) mediaSession.release()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "ValvoroPlayback"
        private const val PLAYER_TAG = "valvoro_player"
        private const val GUIDED_STEP_TAG = "leanBackGuidedStepSupportFragment"
        const val EXTRA_CONFIG_URL = "config_url"
        const val EXTRA_VLIGHT = "vlight"
        const val EXTRA_CHANNEL_ID = "channel_id"
        /**
         * 86,400,000 ms; half of it, 43,200,000, is the 12 hours on each side of now in
         * loadSchedule.
         */
        private const val DAY_MS = 24L * 60 * 60 * 1000
        /**
         * Left, right and back are not listed, so they never just reveal the controls.
         */
        private val CONTROL_KEYS = setOf(
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_ENTER,
            KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_DPAD_DOWN,
        )
    }
}

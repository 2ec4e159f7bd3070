/*
 * Hosts the Media3 player view and its live-stream controls, and turns the view model's UI events,
 * the VOD and resolution buses and system broadcasts into changes on screen. The host sets
 * listeners through the public setters, which are kept in externalListeners and passed to the view
 * model in onCreate, or forwarded at once when the fragment is already added. onCreateView and
 * onViewCreated bind views and start collectors, onResume and onPause register and unregister the
 * Wi-Fi and clock receivers, and onDestroyView calls release to stop the view model, the
 * Chromecast service and this fragment's jobs. Chromecast discovery runs in cafScannerJob, which
 * restarts on every Wi-Fi state broadcast and holds a Wi-Fi multicast lock while it is active.
 */
package ru.welsavia.channelone.tv1player.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.PlayerView

import java.util.Objects

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.ad.AdClickListener
import ru.welsavia.channelone.tv1player.api.entries.CafSender
import ru.welsavia.channelone.tv1player.api.entries.Watermark
import ru.welsavia.channelone.tv1player.cast.ChromeCastDeviceViewModel
import ru.welsavia.channelone.tv1player.cast.ChromeCastIsAvailableListener
import ru.welsavia.channelone.tv1player.cast.ChromeCastService
import ru.welsavia.channelone.tv1player.cast.ChromeCastStreamListener
import ru.welsavia.channelone.tv1player.di.component.FragmentComponent
import ru.welsavia.channelone.tv1player.di.component.ValvoroDIFragmentComponent
import ru.welsavia.channelone.tv1player.dialog.ErrorDialogBuilder
import ru.welsavia.channelone.tv1player.dialog.FeedbackDialogBuilder
import ru.welsavia.channelone.tv1player.dialog.SelectCafDeviceDialogBuilder
import ru.welsavia.channelone.tv1player.dialog.SelectQualityDialogBuilder
import ru.welsavia.channelone.tv1player.dialog.WarningDialogBuilder
import ru.welsavia.channelone.tv1player.entities.DeviceType
import ru.welsavia.channelone.tv1player.entities.FeedbackData
import ru.welsavia.channelone.tv1player.entities.FeedbackOption
import ru.welsavia.channelone.tv1player.entities.FeedbackResult
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.VideoProperties
import ru.welsavia.channelone.tv1player.epg.EpgListener
import ru.welsavia.channelone.tv1player.epg.model.ClientProgram
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.listeners.FeedbackUIListener
import ru.welsavia.channelone.tv1player.player.listeners.OnBufferingPlayerListener
import ru.welsavia.channelone.tv1player.player.listeners.OnFetchAvailableQualitiesListener
import ru.welsavia.channelone.tv1player.player.listeners.OnStateChangedListener
import ru.welsavia.channelone.tv1player.player.listeners.OnSubtitlesAvailableListener
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.player.model.WarningId
import ru.welsavia.channelone.tv1player.tracker.TrackerSettings
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils
import ru.welsavia.channelone.tv1player.ui.ContentMode
import ru.welsavia.channelone.tv1player.ui.RecordedBroadcastsView
import ru.welsavia.channelone.tv1player.ui.VideoPlayer
import ru.welsavia.channelone.tv1player.ui.ValvoroTVPlayerViewModel
import ru.welsavia.channelone.tv1player.ui.listeners.VisibilityChangeListener
import ru.welsavia.channelone.tv1player.util.DeviceUtils
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.NetworkUtils
import ru.welsavia.channelone.tv1player.util.ResolutionStateBus
import ru.welsavia.channelone.tv1player.util.ScreenResolutionUtils
import ru.welsavia.channelone.tv1player.util.VodStateBus
import ru.welsavia.channelone.tv1player.util.collectOnMain
import ru.welsavia.channelone.tv1player.widget.FragmentContainerLayout
import ru.welsavia.channelone.tv1player.widget.LiveStreamControlsView
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.tvis.views.TvisContainerView

/**
 * Built through createNewInstance, whose arguments configure the view model in onCreate. The
 * lateinit views are bound in onViewCreated, so any member that touches them must run after that
 * point.
 */
@UnstableApi
class ValvoroTVPlayerFragment : BaseFragment() {

    /**
     * The factory comes from fragmentComponent, which onAttach sets, so the view model must not be
     * read before onAttach. Its first read is in onCreate.
     */
    internal val viewModel by viewModels<ValvoroTVPlayerViewModel> { fragmentComponent.viewModelFactory }
    /**
     * Fill mode for the player view. setPlayerViewFillType can set it before the view exists, and
     * initPlayerUi then copies it into the PlayerView.
     */
    private var resizeMode = 0
    /**
     * A scope with a plain Job and no dispatcher, owned by this fragment. release() cancels its
     * jobs but not the scope, so they launch again when the view is created again.
     */
    internal val coroutineScope: CoroutineScope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext = Job()
    }

    /**
     * Holds the host's listeners. Each setter replaces it with a modified copy, and onCreate
     * passes it to the view model, so listeners set before the fragment is added still take
     * effect.
     */
    private var externalListeners = ValvoroTVPlayerFragmentListeners()

    internal var simpleExoPlayerView: PlayerView? = null
    /**
     * Last known video size in pixels. updateVodListSize skips resizing while either value is 0.
     */
    internal var lastVideoWidth = 0
    internal var lastVideoHeight = 0

    private lateinit var valvoroLogo: ImageView
    private lateinit var logoProgressBar: ProgressBar
    private lateinit var largeProgressBar: ProgressBar

    private lateinit var defaultBlackoutMessage: TextView

    private var recordedBroadcastsView: RecordedBroadcastsView? = null
    internal lateinit var liveStreamVideoPanel: LiveStreamControlsView
    internal lateinit var playerContainer: ViewGroup
    internal lateinit var tvisContainer: TvisContainerView

    /**
     * Polling job from setupFullscreenChecker. It runs on coroutineScope rather than the view
     * lifecycle, so only release or a new setupFullscreenChecker call stops it.
     */
    private var fullscreenCheckerJob: Job? = null
    /**
     * Reset in each onResume, and playerInitStartTime is measured from it.
     */
    private var startTime: Long = 0L
    /**
     * Informed only by the error dialog's retry and exit buttons, not when that dialog is
     * cancelled.
     */
    private var dialogButtonListener: DialogButtonListener? = null

    /**
     * The default action shows the loading-timeout warning through the default warning handler.
     * setOnBufferTimeout replaces it, and passing null leaves no action.
     */
    internal var onBufferingTimeout: (() -> Unit)? = {
        valvoroTVPlayerWarningHandlerDefault.handleWarning(WarningId.WARNTO)
    }
    /**
     * The default action closes any dialog on screen, such as the timeout warning shown by
     * onBufferingTimeout.
     */
    internal var onBufferingResume: (() -> Unit)? = {
        dismissDialogIfExist()
    }

    /**
     * Control Chromecast
     */
    internal var cafSender: CafSender? = null
    internal var chromeCastService: ChromeCastService? = null
    /**
     * Acquired by startCastDiscovery so that multicast traffic on Wi-Fi reaches the app. It is
     * released before each new discovery and in onPause.
     */
    private var multicastLock: WifiManager.MulticastLock? = null
    /**
     * At most one discovery run exists at a time, because the Wi-Fi receiver cancels this job
     * before it launches a new one.
     */
    internal var cafScannerJob: Job? = null
    private var chromeCastIsAvailableListener: ChromeCastIsAvailableListener = ChromeCastIsAvailableListener.Empty.INSTANCE
    private var chromeCastStreamListener: ChromeCastStreamListener = ChromeCastStreamListener.Empty.INSTANCE
    /**
     * Asks the service for available devices only in the states that isStateCorrectForChromeCast
     * accepts: STARTED, PREPARED or PAUSED.
     */
    internal val chromeCastStateChangedListener: OnChromeCastStateChangedListener = object : OnChromeCastStateChangedListener {
        override fun onStateChanged(state: VideoPlayer.State) {
            if (isStateCorrectForChromeCast(state)) {
                chromeCastService?.isAvailableDevices()
            }
        }
    }

    /**
     * Every Wi-Fi state broadcast cancels the running discovery, including one waiting in its
     * retry delay, and starts a new run on the main dispatcher, so discovery always follows the
     * latest Wi-Fi state.
     */
    private val wifiStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            cafScannerJob?.cancel()
            cafScannerJob = coroutineScope.launch(Dispatchers.Main) {
                startCastDiscovery(cafSender)
            }
        }
    }

    /**
     * Forwards time, date and time zone changes to the view model. When background playback is on,
     * onPause leaves it registered and onDestroyView removes it.
     */
    private val timeChangedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.timeCountsTimeChanged()
        }
    }

    /**
     * Computed once, on first read, as the milliseconds from the latest onResume to that read.
     * Example: resumed at 10000 ms and read at 12500 ms gives 2500, and every later read returns
     * 2500 even after another resume.
     */
    internal val playerInitStartTime: Long by lazy {
        System.currentTimeMillis() - startTime
    }

    /**
     * Read by the fullscreen checker. onViewCreated sets it just before it starts that checker.
     */
    private var screenResolution: ScreenResolutionUtils.ScreenResolution? = null

    private lateinit var fragmentComponent: FragmentComponent

    /**
     * Binds the container that holds ads and the cast layout that the Chromecast helpers toggle.
     * The !! makes a missing id fail here rather than later.
     */
    private fun initAdContainer(root: View) {
        playerContainer = root.findViewById<ViewGroup>(R.id.ad_container)!!
        playerContainer.setBackgroundColor(viewModel.playerConfiguration.backgroundColor)
        tvisContainer = root.findViewById<TvisContainerView>(R.id.tvis_container)!!
    }

    /**
     * INVISIBLE rather than GONE keeps the message's space in the layout while it is hidden.
     */
    private fun initDefaultBlackoutMessageView(root: View) {
        defaultBlackoutMessage = root.findViewById<TextView>(R.id.blackout_default_message)!!
        defaultBlackoutMessage.visibility = View.INVISIBLE
    }

    /**
     * Applies the configuration to the controls panel and the player view.
     * DeviceUtils.isTvModeEnabled is a shared flag, so the last fragment to run this sets it for
     * all of them.
     */
    private fun initPlayerUi(root: View) {
        liveStreamVideoPanel = root.findViewById<LiveStreamControlsView>(R.id.live_stream_controls)!!
        liveStreamVideoPanel.setIsTvPlayer(viewModel.playerConfiguration.isTvPlayer)
        DeviceUtils.isTvModeEnabled = viewModel.playerConfiguration.isTvPlayer
        liveStreamVideoPanel.setProgressBarVisibility(viewModel.playerConfiguration.isProgressBarVisible)
        liveStreamVideoPanel.setProgramTitleIsVisible(viewModel.playerConfiguration.isProgramTitleVisible)
        liveStreamVideoPanel.setIsEnabledRequestFocus(viewModel.playerConfiguration.isEnabledRequestFocus)
        // Seek positions from the panel's seek bar go straight to the view model.
        liveStreamVideoPanel.setSeekbarListener { position ->
            viewModel.onTimelineSeek(position)
        }

        // The safe call leaves simpleExoPlayerView null if the id is missing, and
        // setPlayerViewFillType then only stores the mode. The built-in controller is turned off
        // because the live-stream panel provides the controls.
        simpleExoPlayerView = root.findViewById<PlayerView>(R.id.player_view)?.apply {
            resizeMode = this@ValvoroTVPlayerFragment.resizeMode
            useController = false
            requestFocus()
            setBackgroundColor(viewModel.playerConfiguration.backgroundColor)
            setShutterBackgroundColor(viewModel.playerConfiguration.backgroundColor)
        }
    }

    /**
     * Binds the logo and both progress bars, then shows or hides the logo according to the
     * configuration. The large bar stays hidden while the logo is shown.
     */
    private fun initVitinaLogo(root: View) {
        valvoroLogo = root.findViewById<ImageView>(R.id.logo_valvoro)!!
        logoProgressBar = root.findViewById<ProgressBar>(R.id.progress_bar)!!
        largeProgressBar = root.findViewById<ProgressBar>(R.id.large_progress_bar)!!

        if (viewModel.playerConfiguration.isLogoVisible) {
            showValvoroLogo()
        } else {
            hideValvoroLogo()
        }
    }

    /**
     * Handles only WARNTO and ignores every other id. It does nothing once the fragment is
     * detached, because the dialog needs a context. The configured text takes precedence over the
     * default timeout message, and the button retries player setup.
     */
    private val valvoroTVPlayerWarningHandlerDefault = object : ValvoroTVPlayerWarningHandler {
        override fun handleWarning(id: WarningId) {
            if (!isAdded || context == null) return
            val context = requireContext()
            if (id == WarningId.WARNTO) {
                val customWarningText = viewModel.playerConfiguration.messageIfNoFirstPlayOrAdText
                showDialogSafely(
                    WarningDialogBuilder(
                        context,
                        customWarningText ?: context.getString(R.string.loading_timeout_message),
                        context.getString(R.string.video_retry_button)
                    ).apply {
                        onClickButton = {
                            retry()
                        }
                    }.build()
                )
            }
        }
    }


    /**
     * Builds the DI component before onCreate, because the view model factory is read from it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragmentComponent = ValvoroDIFragmentComponent()
        Loggi.log(Log.DEBUG, TAG, "onAttach")
    }

    /**
     * Listeners go to the view model before setupConfiguration reads the arguments.
     * notifyRestorationState reports whether the fragment is being restored from saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setExternalListeners(externalListeners)
        viewModel.setExternalChromeCastStreamListener(chromeCastStreamListener)
        viewModel.setupConfiguration(arguments)
        viewModel.notifyRestorationState(savedInstanceState != null)
    }

    /**
     * Inflates the player layout, places the configured controls layout inside it and starts
     * collecting both state buses for the life of this view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_valvoro_player, container, false)
            .apply {
                // The layout root must be a FragmentContainerLayout. Any other root makes this
                // cast throw.
                this as FragmentContainerLayout
                setChangeSizeListener { width, height ->
                    if (isAdded) {
                        // Passes height before width, in the same order as the post in
                        // onViewCreated. The VOD list is then resized to the new width.
                        viewModel.onPlayerViewSizeChanged(height, width)
                        updateVodListSize(width)
                    }
                }
                val playerLayout = viewModel.playerConfiguration.resLiveStreamControls
                val controlsContainer = findViewById<FrameLayout>(R.id.controls_layout)
                // The container is cleared first so that the configured controls layout is the
                // only content. Example: a host layout resource replaces the default controls.
                controlsContainer?.removeAllViews()
                inflater.inflate(playerLayout, controlsContainer, true)
                // Looked up after the controls layout is inflated, so the list can also come from
                // that layout. If it is absent, every call on it is skipped.
                recordedBroadcastsView = findViewById(R.id.recordedBroadcastsView)
                // The controls panel and the recorded-broadcasts list are never visible together:
                // showing the list hides the panel and hiding it shows the panel.
                recordedBroadcastsView?.setVisibilityChangeListener(object : VisibilityChangeListener {
                    override fun onChanged(isVisible: Boolean) {
                        if (isVisible) {
                            liveStreamVideoPanel.visibility = View.GONE
                        } else {
                            liveStreamVideoPanel.visibility = View.VISIBLE
                        }
                    }
                })
                // Collected on the view lifecycle scope, so collection ends when the view is
                // destroyed and starts again with the next view.
                VodStateBus.vodState.collectOnMain(viewLifecycleOwner.lifecycle.coroutineScope) { vodState ->
                    when (vodState) {
                        is VodState.Empty -> {}
                        is VodState.SelectedProgramChanged -> {
                            // Hides the list, re-enables its items, passes false to
                            // finishVodListPauseIfNeeded and then starts VOD playback of the
                            // chosen program. ReturnToLive passes false in the same way, while
                            // VodListClosed passes true and resumes the current playback.
                            recordedBroadcastsView?.isVisible = false
                            recordedBroadcastsView?.releaseProgramIsDisabled()
                            viewModel.finishVodListPauseIfNeeded(false)
                            viewModel.startVodPlayback(vodState.program, true)
                        }
                        is VodState.ReturnToLive -> {
                            recordedBroadcastsView?.isVisible = false
                            recordedBroadcastsView?.releaseProgramIsDisabled()
                            viewModel.finishVodListPauseIfNeeded(false)
                            viewModel.returnToLiveFromVodList()
                        }
                        is VodState.VodListClosed -> {
                            // Closing the list without a choice ends the list's pause and resumes
                            // whatever was playing.
                            viewModel.finishVodListPauseIfNeeded(true)
                            viewModel.resumePlayback()
                        }
                    }
                }
                // Every resolution emitted on the shared bus is applied to this root view until
                // the view is destroyed.
                ResolutionStateBus.resolutionState.collectOnMain(viewLifecycleOwner.lifecycle.coroutineScope) { resolution ->
                    onVideoResolutionState(this, resolution)
                }
            }
        return view
    }

    /**
     * The order matters: the screen resolution is needed before the fullscreen checker, and the
     * container and controls panel must be bound before any call that reads them, such as
     * updateWatchFromBeginningButtonVisibility.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        screenResolution = ScreenResolutionUtils.detectScreenResolution(activity)
        setupFullscreenChecker()

        initAdContainer(view)
        initVitinaLogo(view)
        initDefaultBlackoutMessageView(view)

        initPlayerUi(view)

        // Posted so that the size is read after the first layout pass, when width and height are
        // no longer 0. It is skipped if the fragment was detached in the meantime.
        view.post {
            if (isAdded) {
                viewModel.onPlayerViewSizeChanged(view.height, view.width)
            }
        }

        viewModel.getConfiguration()

        observeRemoteConfigState()
        observeViewModel()

        updateWatchFromBeginningButtonVisibility()
    }

    private fun observeRemoteConfigState() {
        // Collects for as long as the view exists, even while stopped, unlike observeViewModel.
        viewLifecycleOwner.lifecycle.coroutineScope.launch {
            viewModel.state.collect(RemoteConfigStateCollector(this@ValvoroTVPlayerFragment))
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycle.coroutineScope.launch {
            // Collection is cancelled when the view drops below STARTED and starts again when it
            // returns, so no UI events are handled while the view is in the background.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeViewModelLaunches(this)
            }
        }
    }

    /**
     * Maps each view-model event to a view change. Events that arrive after the fragment is
     * detached are dropped, because the branches need views and a context.
     */
    internal fun handlePlayerUiEvent(event: PlayerUiEvent) {
        if (!isAdded) return

        when (event) {
            is PlayerUiEvent.ShowQualityDialog -> {
                showQualitySelectDialog(event.availableQualities, event.currentQuality)
            }
            is PlayerUiEvent.ShowErrorDialog -> {
                // Retry reruns player setup and then notifies dialogButtonListener. Exit clears
                // tracking and either closes the activity or only hides the progress bars, as the
                // event requests.
                context?.let {
                    showDialogSafely(
                        ErrorDialogBuilder(
                            it,
                            event.errorId,
                            event.individualErrorCode
                        ).apply {
                            setOnRetryClickButton {
                                retry()
                                dialogButtonListener?.onPositivePressed()
                            }

                            setOnExitClickButton {
                                viewModel.clearTracking()
                                if (event.isCloseActivityWhenNegative) {
                                    finishActivityIfExist()
                                } else {
                                    hideWelcomeProgressBar()
                                }
                                dialogButtonListener?.onNegativePressed()
                            }

                            // Cancelling does the same as exit, except that dialogButtonListener
                            // is not called.
                            setOnCancelListener {
                                viewModel.clearTracking()
                                if (event.isCloseActivityWhenNegative) {
                                    finishActivityIfExist()
                                } else {
                                    hideWelcomeProgressBar()
                                }
                            }
                        }.build()
                    )
                }
            }
            is PlayerUiEvent.ShowWarningDialog -> {
                context?.let {
                    // The event's own text wins over the default timeout message, and the button
                    // runs the event's action instead of a fixed retry.
                    val messageIfNoFirstPlayOrAd =
                        event.messageIfNoFirstPlayOrAdText ?: it.getString(R.string.loading_timeout_message)
                    showDialogSafely(
                        WarningDialogBuilder(
                            it,
                            messageIfNoFirstPlayOrAd,
                            it.getString(R.string.video_retry_button)
                        ).apply {
                            onClickButton = {
                                event.primaryAction.invoke()
                            }
                        }.build()
                    )
                }
            }
            is PlayerUiEvent.ShowFeedbackDialog -> {
                context?.let { context ->
                    val title = context.getString(R.string.feedback_header_message)
                    val hint = context.getString(R.string.feedback_hint_message)
                    val btnText = context.getString(R.string.feedback_btn_message)
                    // Options without an id are dropped and a missing value becomes an empty
                    // string. Example: options with ids 3, null and 7 give two FeedbackOption
                    // entries, for 3 and 7.
                    val options = viewModel.playerConfiguration.feedback?.feedbackOptions.orEmpty()
                        .mapNotNull { option -> option.id?.let { id -> FeedbackOption(id, option.value.orEmpty()) } }
                    // Without a configured limit, feedback text is capped at 500 characters.
                    val maxTextLength = viewModel.playerConfiguration.feedback?.feedbackTextMaxLength ?: 500
                    val config = FeedbackData(
                        headerText = title,
                        buttonText = btnText,
                        hintText = hint,
                        options = options,
                        textMaxLength = maxTextLength,
                    )
                    val uiListener = viewModel.externalListeners.feedbackUIListener
                    // A host feedback listener replaces the built-in dialog. Its result is rebuilt
                    // as a FeedbackResult and handed to the same action the built-in dialog would
                    // call.
                    if (uiListener != null) {
                        uiListener.onShowDialog(options) { data ->
                            val result = FeedbackResult(
                                idsList = data.idsList,
                                text = data.text
                            )
                            event.primaryAction.invoke(result)
                        }
                    } else {
                        showDialogSafely(
                            FeedbackDialogBuilder(
                                context = context,
                                feedbackData = config,
                            ).apply {
                                setOnClickButton {
                                    event.primaryAction.invoke(it)
                                }
                            }.build()
                        )
                    }
                }
            }
            is PlayerUiEvent.ShowFeedbackResultInfo -> {
                context?.let { context ->
                    val uiListener = viewModel.externalListeners.feedbackUIListener
                    // The host listener is told about success or failure. Exceptions it throws are
                    // logged so that they do not end event handling. Without a listener, a long
                    // toast reports the result.
                    if (uiListener != null) {
                        try {
                            if (event.isSuccess) {
                                uiListener.onSendSuccess()
                            } else {
                                uiListener.onSendError(event.extras)
                            }
                        } catch (e: Exception) {
                            Loggi.log(Log.ERROR, TAG, e.toString())
                        }
                    } else {
                        val message = if (event.isSuccess) {
                            context.getString(R.string.feedback_result_success)
                        } else {
                            context.getString(R.string.feedback_result_fail)
                        }
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                    }
                }
            }
            is PlayerUiEvent.ShowProgressBar -> {
                showProgressbar()
            }
            is PlayerUiEvent.HideValvoroWelcomeMessage -> {
                hideValvoroWelcomeMessage()
            }
            is PlayerUiEvent.EnableStreamPlayerUi -> {
                hideWelcomeProgressBar()
            }
            is PlayerUiEvent.DisableStreamPlayerUi -> {
                // Shows the large bar only when asked and never hides it here.
                if (event.showProgressBar) {
                    largeProgressBar.isVisible = true
                }
            }
            is PlayerUiEvent.BlackoutStart -> {
                // Only when the default message is wanted are the welcome views cleared and the
                // message shown. Otherwise the host is left to show its own blackout content.
                if (event.isNeedDefaultBlackoutMessage) {
                    hideWelcomeProgressBar()
                    hideValvoroWelcomeMessage()
                    showDefaultBlackoutMessage()
                }
            }
            is PlayerUiEvent.BlackoutFinish -> {
                if (event.isNeedHideBlackoutMessage) {
                    hideDefaultBlackoutMessage()
                }
            }
            is PlayerUiEvent.FinishActivity -> {
                finishActivityIfExist()
            }
            is PlayerUiEvent.UpdateMuteState -> {
                liveStreamVideoPanel
            }
            is PlayerUiEvent.DismissDialog -> {
                dismissDialogIfExist()
            }
            is PlayerUiEvent.AdClick -> {
                // The browser is opened on the main thread because ad clicks may be reported from
                // another thread.
                runInMainThread {
                    openBrowser(event.url)
                }
            }
            is PlayerUiEvent.ShowRecordedBroadcasts -> {
                // Focus is requested so that remote-control navigation starts inside the list.
                recordedBroadcastsView?.isVisible = true
                recordedBroadcastsView?.requestFocus()
            }
            is PlayerUiEvent.UpdatePrograms -> {
                recordedBroadcastsView?.setPrograms(viewModel.getVodPrograms())
            }
            is PlayerUiEvent.CatchupIsUnAvailable -> {
                // Shows the list with its items disabled, which releaseProgramIsDisabled undoes
                // when a VOD state arrives.
                recordedBroadcastsView?.setProgramIsDisabled()
                recordedBroadcastsView?.isVisible = true
            }
            is PlayerUiEvent.ContentModeChanged -> {
                updateCatchupUiElements(event.contentMode)
            }
            is PlayerUiEvent.FeedbackButtonEnable -> {
                liveStreamVideoPanel.setFeedbackActivation(false)
            }
            is PlayerUiEvent.FeedbackButtonDisable -> {
                liveStreamVideoPanel.setFeedbackActivation(true)
            }
            is PlayerUiEvent.NexVodProgram -> {

            }
        }
    }

    private fun finishActivityIfExist() = activity?.finish()

    /**
     * Public entry that forwards to the view model, also used after casting ends to take playback
     * back locally.
     */
    fun restartPlayer(isSeekOnStart: Boolean, skipPlayPause: Boolean = false) {
        viewModel.restartPlayer(isSeekOnStart, skipPlayPause)
    }

    private fun stopPlayer() {
        viewModel.stopPlayer()
    }

    /**
     * Shows the large bar only if the configuration allows progress bars, and otherwise keeps it
     * GONE.
     */
    private fun showProgressbar() {
        if (viewModel.playerConfiguration.isProgressBarVisible) {
            largeProgressBar.visibility = View.VISIBLE
        } else {
            largeProgressBar.visibility = View.GONE
        }
    }

    /**
     * Hides the logo and both progress bars, which ends the welcome screen.
     */
    private fun hideValvoroWelcomeMessage() {
        valvoroLogo.visibility = View.GONE
        logoProgressBar.visibility = View.GONE
        largeProgressBar.visibility = View.GONE
    }

    /**
     * The small bar under the logo follows the progress bar setting, and the large bar is hidden
     * so that only one indicator appears.
     */
    private fun showValvoroLogo() {
        valvoroLogo.visibility = View.VISIBLE
        if (viewModel.playerConfiguration.isProgressBarVisible) {
            logoProgressBar.visibility = View.VISIBLE
        } else {
            logoProgressBar.visibility = View.GONE
        }
        largeProgressBar.visibility = View.GONE
    }

    private fun hideValvoroLogo() {
        valvoroLogo.visibility = View.GONE
        logoProgressBar.visibility = View.GONE
    }

    private fun hideDefaultBlackoutMessage() {
        defaultBlackoutMessage.visibility = View.INVISIBLE
    }

    private fun showDefaultBlackoutMessage() {
        defaultBlackoutMessage.isVisible = true
    }

    internal fun retry() {
        viewModel.retryPlayerSetup()
    }

    /**
     * Hides both progress bars but leaves the logo as it is.
     */
    private fun hideWelcomeProgressBar() {
        logoProgressBar.visibility = View.GONE
        largeProgressBar.visibility = View.GONE
    }

    /**
     * Casting is allowed only once the player is started, prepared or paused. Every other state is
     * rejected.
     */
    internal fun isStateCorrectForChromeCast(state: VideoPlayer.State): Boolean {
        return state == VideoPlayer.State.STARTED || state == VideoPlayer.State.PREPARED || state == VideoPlayer.State.PAUSED
    }

    private fun isStateCorrectForChromeCastFromPlayer(): Boolean {
        return viewModel.isStateCorrectForChromeCast()
    }

    /**
     * Makes the cast layout inside the ad container visible while a cast stream runs. Nothing
     * happens if the container has no such view.
     */
    private fun hideViewsForChromecast() {
        playerContainer.findViewById<View>(R.id.cast_layout)?.let { it.visibility = View.VISIBLE }
    }

    /**
     * Hides the cast layout again when local playback returns.
     */
    private fun showViewsAfterChromecast() {
        playerContainer.findViewById<View>(R.id.cast_layout)?.let { it.visibility = View.GONE }
    }

    /**
     * Every 5 seconds, compares the fragment's visible area with the screen area and reports to
     * the view model whether it covers at least 90 percent. Any earlier checker is cancelled, so
     * only one loop runs.
     */
    private fun setupFullscreenChecker() {
        fullscreenCheckerJob?.cancel()
        fullscreenCheckerJob = coroutineScope.launch(Dispatchers.Main) {
            while (isActive) {
                val rect = Rect()
                // A view that is not on screen, or not created, gives an empty rect and so an area
                // of 0.
                if (view?.getGlobalVisibleRect(rect) == false) rect.setEmpty()
                val top = rect.top
                // With a top edge at or below 0 the height is bottom minus top, and with a
                // negative top the bottom alone is used. The width follows the same rule for left
                // and right.
                val bottom = if (top >= 0) rect.bottom - top else rect.bottom
                val left = rect.left
                val right = if (left >= 0) rect.right - left else rect.right
                // Despite its name, currentWidth holds the visible area, width times height, in
                // pixels.
                val currentWidth = right * bottom
                val screenWidth = screenResolution?.widthPixels ?: 0
                val screenHeight = screenResolution?.heightPixels ?: 0
                val maxSize = screenWidth * screenHeight

                // Example: rect (0, 100, 1080, 700) on a 1080x1920 screen gives 1080 x 600 =
                // 648000 of 2073600 pixels, a ratio of 0.3125, which is not fullscreen. With no
                // known resolution the denominator is 0, so the ratio is NaN (not fullscreen) for
                // an empty rect and Infinity (fullscreen) otherwise.
                val fillPercentage = currentWidth.toFloat() / maxSize.toFloat()
                val isFullscreen = fillPercentage >= FULLSCREEN_RATIO
                viewModel.trackFullscreenChanged(isFullscreen)

                delay(FULLSCREEN_CHECK_TIMEOUT)
            }
        }
    }

    /**
     * Does nothing without a uid token. With one, the watermark container is shown, and the uid
     * text is filled only when the tracker's user id equals the token. Example: token abc gives
     * the text abc followed by a colon and the SDK version.
     */
    internal fun initWatermark(watermark: Watermark?) {
        watermark?.uidToken?.let { uidToken ->
            val layout = view?.findViewById<LinearLayout>(R.id.watermark_container)?.apply {
                isVisible = true
            }

            Loggi.d(TrackerSettings.INSTANCE.userId)

            if (TrackerSettings.INSTANCE.userId == uidToken) {
                val textUid = layout?.findViewById<TextView>(R.id.txt_uid)
                textUid?.let {
                    val sdkVersion = MustacheUtils.sdkVersion
                    it.text = "$uidToken:$sdkVersion"
                }
            }
        }
    }

    /**
     * Stores the mode so that a player view created later gets it, and applies it at once to a
     * view that already exists.
     */
    fun setPlayerViewFillType(resizeMode: Int) {
        this.resizeMode = resizeMode
        simpleExoPlayerView?.resizeMode = resizeMode
    }

    /**
     * Stops the view model and the cast service, then cancels this fragment's jobs. The scope
     * itself is kept, so setupFullscreenChecker can launch into it again with the next view.
     */
    fun release() {
        viewModel.release()
        chromeCastService?.stop()
        cafScannerJob?.cancel()
        fullscreenCheckerJob?.cancel()
        coroutineScope.coroutineContext.cancelChildren()
        // These flags are shared by every instance, so releasing any fragment resets them for all.
        ValvoroStatisticTracker.playerInitCompleted = false
        ValvoroStatisticTracker.firstPlayOrAdTracked = false
    }

    /**
     * Marks the player hidden, releases the multicast lock and unregisters the receivers that
     * onResume registered.
     */
    override fun onPause() {
        super.onPause()

        viewModel.setPlayerHiddenState(true)

        // The field is cleared only when the lock was still held, and a lock that is no longer
        // held stays referenced.
        multicastLock?.let {
            if (it.isHeld) {
                it.release()
                multicastLock = null
            }
        }

        // The clock receiver stays registered during background playback so that time changes
        // still reach the view model. Failures to unregister are only logged.
        try {
            context?.unregisterReceiver(wifiStateReceiver)
            if (!viewModel.playerConfiguration.isPlayingInBackground) {
                context?.unregisterReceiver(timeChangedReceiver)
            }
        } catch (e: Exception) {
            Loggi.log(Log.WARN, RECEIVER_TAG, "Error on unregister wifi receiver: ${e.message}")
        }
    }

    override fun onStop() {
        super.onStop()
        Loggi.log(Log.DEBUG, TAG, "onStop")
        // Runs after onPause, when the fragment is no longer visible at all.
        viewModel.hidePlayerForBackground()
    }

    /**
     * Resets the start time, resumes the player and registers both receivers. Any failure to
     * register is logged and leaves the player running without them.
     */
    override fun onResume() {
        super.onResume()

        startTime = System.currentTimeMillis()
        viewModel.setPlayerHiddenState(false)
        viewModel.resumePlayerFromBackground()

        val wifiFilter = IntentFilter()
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)

        val timeFilter = IntentFilter()
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED)
        timeFilter.addAction(Intent.ACTION_DATE_CHANGED)
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED)

        try {
            context?.registerReceiver(wifiStateReceiver, wifiFilter)
            // From API level 26 the exported flag is passed explicitly. Older versions use the
            // two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context?.registerReceiver(timeChangedReceiver, timeFilter, Context.RECEIVER_EXPORTED)
            } else {
                context?.registerReceiver(timeChangedReceiver, timeFilter)
            }
        } catch (e: Exception) {
            Loggi.log(Log.WARN, RECEIVER_TAG, "Error on register wifi receiver: ${e.message}")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Loggi.log(Log.DEBUG, TAG, "onDestroyView")
        // Removes the clock receiver that background playback kept registered. If onPause already
        // removed it, unregisterReceiver throws and the exception is ignored.
        try {
            context?.unregisterReceiver(timeChangedReceiver)
        } catch (e: Exception) {
        }

        // Teardown runs on view destruction: the view model, cast service and this fragment's jobs
        // stop here, and start again with the next view.
        release()
    }

    /**
     * Orientation takes part in the watch-from-beginning visibility check, so it is checked again
     * on every configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateWatchFromBeginningButtonVisibility()
    }

    /**
     * The live button appears only in Live mode when DVR is enabled both in the configuration and
     * for the current program.
     */
    internal fun updateCatchupUiElements(mode: ContentMode) {
        liveStreamVideoPanel.setSeekBarInteractive(viewModel.isSeekBarInteractiveEnable())
        val isLiveButtonVisible = mode is ContentMode.Live && isDvrEnabled()
        liveStreamVideoPanel.showLiveButton(isLiveButtonVisible)
        updateWatchFromBeginningButtonVisibility()
    }

    internal fun updateVodListSize(width: Int) {
        // Example: for a 1920x1080 video and a new width of 1280, the list becomes 1280 x 720.
        if (lastVideoWidth > 0 && lastVideoHeight > 0) {
            // Keeps the video aspect ratio for the VOD list
            val height = ((lastVideoHeight * width).toFloat() / lastVideoWidth).toInt()
            recordedBroadcastsView?.let {
                val layoutParams = it.layoutParams
                layoutParams.width = width
                layoutParams.height = height
                it.layoutParams = layoutParams
            }
        }
    }

    /**
     * The button is shown only when the current mode supports it and the device qualifies. Live
     * and Dvr need DVR, Vod needs VOD enabled, and Idle never shows it.
     */
    private fun updateWatchFromBeginningButtonVisibility() {
        if (!isAdded) return

        val isModeSupported = when (viewModel.contentModeManager.currentMode) {
            is ContentMode.Live, is ContentMode.Dvr -> isDvrEnabled()
            is ContentMode.Vod -> {
                viewModel.playerConfiguration.isVodEnabled
            }
            is ContentMode.Idle -> false
        }

        // Any non-mobile device qualifies, and a mobile one only in landscape. Example: a phone in
        // portrait hides the button even in a supported mode.
        val isTablet = DeviceUtils.INSTANCE.getType(context) != DeviceType.MOBILE || resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        liveStreamVideoPanel.setWatchFromBeginningButtonVisible(isModeSupported && isTablet)
    }

    /**
     * Both the configuration and the current program must allow DVR. While detached,
     * currentProgram is the empty program.
     */
    private fun isDvrEnabled(): Boolean {
        return viewModel.playerConfiguration.isDvrEnabled && currentProgram.isDvrEnabled
    }

    /**
     * Does nothing without an attached activity and context. The chosen quality goes to the view
     * model, and cancel changes nothing.
     */
    private fun showQualitySelectDialog(qualitiesList: List<VideoProperties>, selectedQuality: Quality) {
        if (activity == null || !isAdded || context == null) return
        showDialogSafely(
            SelectQualityDialogBuilder(
                context = requireContext(),
                properties = qualitiesList
            ).apply {
                setSelectedQuality(selectedQuality)
                setOnClickOkButton { newQuality ->
                    viewModel.userSelectedNewQuality(newQuality)
                }
                setOnClickCancelButton { }
            }.build()
        )
    }

    /**
     * Starts discovery on Wi-Fi for the given sender and replaces any earlier ChromeCastService.
     * Without a sender it returns at once, and any lock it held before is released first.
     */
    internal suspend fun startCastDiscovery(caf: CafSender?) {
        if (caf == null) return
        multicastLock?.let {
            if (it.isHeld) {
                it.release()
            }
        }

        val wifi = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        val connManager = context?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = connManager?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)

        // With Wi-Fi off, an active cast stream is ended: the local player restarts, seeking on
        // start and skipping play/pause, and the service is stopped. Without an active stream it
        // only returns.
        if (wifi == null || !wifi.isWifiEnabled) {
            chromeCastService?.let {
                if (it.isStreaming) {
                    showViewsAfterChromecast()
                    restartPlayer(true, true)
                    chromeCastService?.stop()
                }
            }
            return
        } else if (networkInfo == null || !networkInfo.isConnected) {
            // Wi-Fi is on but not connected yet, try again later
            delay(CAF_RESTART_TIMEOUT)
            // Calls itself after the delay to read the Wi-Fi state again. Cancelling cafScannerJob
            // ends this wait inside delay.
            startCastDiscovery(caf)
            return
        }

        // Without a device IP address discovery does not start, and no new lock is taken.
        val ipAddress = NetworkUtils.INSTANCE.getDeviceIpAddress(wifi) ?: return
        // A reference-counted lock acquired once, which a single release in onPause or in the next
        // run frees.
        multicastLock = wifi.createMulticastLock(ValvoroTVPlayerFragment::class.java.name)
            ?.apply {
                setReferenceCounted(true)
                acquire()
            }
        // The old service is stopped before the new one is created, so two services never discover
        // at once.
        chromeCastService?.stop()
        chromeCastService = ChromeCastService(
            caf
        )
        chromeCastService?.startDiscovery(ipAddress)
        // Each device-list change queries availability, but only while the player state allows
        // casting.
        chromeCastService?.onDeviceListChanged { _ ->
            if (isStateCorrectForChromeCastFromPlayer()) {
                chromeCastService?.isAvailableDevices()
            }
        }
    }

    /**
     * Lists the current service's devices in a picker. Nothing happens when no service exists.
     */
    @Suppress("unused")
    fun showAvailableChromeCastDevicesDialog() {
        val service = chromeCastService ?: return

        val devices = ArrayList<ChromeCastDeviceViewModel>()
        for (device in service.devices) {
            devices.add(
                ChromeCastDeviceViewModel(
                    name = Objects.requireNonNull(device.name),
                    title = Objects.requireNonNull(device.title),
                    address = Objects.requireNonNull(device.address)
                )
            )
        }
        context?.let {
            showDialogSafely(
                SelectCafDeviceDialogBuilder(
                    it
                ).apply {
                    setDevices(devices)
                    setOnItemSelect { selectedDevice ->
                        chromeCastService?.let { service ->
                            for (selectedService in service.devices) {
                                // The choice is matched back to the service's devices by name,
                                // address and title, and a stream is started for each match.
                                if (selectedService.name == selectedDevice.name && selectedService.address == selectedDevice.address && selectedService.title == selectedDevice.title) {
                                    // The first callback stops local playback and shows the cast
                                    // layout. The second hides it, restarts the local player with
                                    // a seek on start and checks for devices again.
                                    chromeCastService?.startStream(selectedService, {
                                        stopPlayer()
                                        hideViewsForChromecast()
                                    }, {
                                        showViewsAfterChromecast()
                                        restartPlayer(true, true)
                                        if (isStateCorrectForChromeCastFromPlayer()) {
                                            chromeCastService?.isAvailableDevices()
                                        }
                                    })
                                }
                            }
                        }
                    }
                }.build()
            )
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        // The base fragment method is not called. The view model alone is told about the mode.
        viewModel.pipModeChanged(isInPictureInPictureMode)
    }

    /**
     * == Public API ==
     */

    @Suppress("SameParameterValue")
    @Deprecated("No longer used")
    fun setCloseActivityOnRelease(isSetCloseActivityOnRelease: Boolean) = Unit

    /**
     * Wraps the overlay in a producer that always returns the same instance. A null overlay is
     * ignored.
     */
    @Suppress("unused")
    @Deprecated("Use `setVastViewOverlayProducer(vastViewOverlayProducer: (() -> VastViewOverlay))`")
    fun setVastViewOverlayProducer(adManager: VastViewOverlay?) {
        if (adManager != null) {
            setVastViewOverlayProducer { adManager }
        }
    }

    /**
     * The producer is kept for a later onCreate, and also forwarded now if the fragment is already
     * added. The other listener setters follow the same pattern.
     */
    @Suppress("unused")
    fun setVastViewOverlayProducer(producer: () -> VastViewOverlay) {
        externalListeners = externalListeners.copy(vastViewOverlayProducer = producer)
        if (isAdded) {
            viewModel.setVastViewOverlayProducer(producer)
        }
    }

    fun setAdEventsListener(adEventsListener: AdEventsListener) {
        externalListeners = externalListeners.copy(adEventsListener = adEventsListener)
        if (isAdded) {
            viewModel.setExternalAdEventsListener(adEventsListener)
        }
    }

    /**
     * Callback for errors and exceptions handling
     */
    fun setValvoroTVPlayerErrorHandler(errorHandler: ValvoroTVPlayerErrorHandler?) {
        externalListeners = externalListeners.copy(errorHandler = errorHandler)
        if (isAdded) {
            viewModel.setExternalValvoroTVPlayerErrorHandler(errorHandler)
        }
    }

    /**
     * Callback for player events and state
     */
    fun setValvoroTVPlayerListener(valvoroTVPlayerListener: ValvoroTVPlayerListener?) {
        // Null is ignored, so a listener set earlier stays in place and cannot be cleared with
        // null.
        valvoroTVPlayerListener?.let {
            externalListeners = externalListeners.copy(valvoroTVPlayerListener = it)
            if (isAdded) {
                viewModel.setExternalValvoroTVPlayerListener(it)
            }
        }
    }

    /**
     * EPG updates listener
     */
    fun setEpgListener(epgListener: EpgListener?) {
        // Null is replaced by the empty listener, so the view model always receives a non-null
        // one.
        val listener = epgListener ?: EpgListener.Empty.INSTANCE
        externalListeners = externalListeners.copy(epgListener = listener)
        if (isAdded) {
            viewModel.setExternalEpgListener(listener)
        }
    }

    /**
     * Listener that user clicked on ad
     */
    fun setAdClickListener(adClickListener: AdClickListener?) {
        externalListeners = externalListeners.copy(adClickListener = adClickListener)
        if (isAdded) {
            viewModel.setExternalAdClickListener(adClickListener)
        }
    }

    /**
     * Available qualities list and user selection of quality callback
     */
    fun setOnFetchAvailableQualityListener(fetch: OnFetchAvailableQualitiesListener?) {
        externalListeners = externalListeners.copy(fetchAvailableQualitiesListener = fetch)
        if (isAdded) {
            viewModel.setExternalOnFetchAvailableQualitiesListener(fetch)
        }
    }

    /**
     * Subtitles availability listener
     */
    fun setOnSubtitlesAvailableListener(onSubtitlesAvailableListener: OnSubtitlesAvailableListener) {
        externalListeners = externalListeners.copy(onSubtitlesAvailableListener = onSubtitlesAvailableListener)
        if (isAdded) {
            viewModel.setExternalOnSubtitlesAvailableListener(onSubtitlesAvailableListener)
        }
    }

    /**
     * Listener for the error dialog buttons
     */
    fun setDialogButtonListener(listener: DialogButtonListener?) {
        // Stored only in the fragment, because only the error dialog in handlePlayerUiEvent uses
        // it.
        dialogButtonListener = listener
    }

    public fun setFeedbackUIListener(feedbackUIListener: FeedbackUIListener) {
        externalListeners = externalListeners.copy(feedbackUIListener = feedbackUIListener)
        if (isAdded) {
            viewModel.setExternalFeedbackUIListener(feedbackUIListener)
        }
    }

    /**
     * Replaces both buffering actions. Null leaves no action, which drops the default timeout
     * warning.
     */
    fun setOnBufferTimeout(onBufferTimeout: (() -> Unit)?, onBufferingResume: (() -> Unit)?) {
        this.onBufferingTimeout = onBufferTimeout
        this.onBufferingResume = onBufferingResume
    }

    fun setBufferingPlayerListener(bufferingPlayerListener: OnBufferingPlayerListener?) {
        externalListeners = externalListeners.copy(bufferingPlayerListener = bufferingPlayerListener)
        if (isAdded) {
            viewModel.setExternalBufferingPlayerListener(bufferingPlayerListener)
        }
    }

    fun setPlayerStateListener(playerStateListener: OnStateChangedListener) {
        externalListeners = externalListeners.copy(playerStateListener = playerStateListener)
        if (isAdded) {
            viewModel.setExternalPlayerStateListener(playerStateListener)
        }
    }

    /**
     * The field stores the empty fallback for null and is given to the view model in onCreate,
     * while an added fragment forwards the argument exactly as passed.
     */
    fun setChromeCastStreamListener(chromecastListener: ChromeCastStreamListener?) {
        chromeCastStreamListener = chromecastListener ?: ChromeCastStreamListener.Empty.INSTANCE
        if (isAdded) {
            viewModel.setExternalChromeCastStreamListener(chromecastListener)
        }
    }

    fun setChromeCastIsAvailableListener(chromecastListener: ChromeCastIsAvailableListener?) {
        // Only stored in the fragment, with the empty listener standing in for null. It is not
        // forwarded to the view model.
        chromeCastIsAvailableListener = chromecastListener ?: ChromeCastIsAvailableListener.Empty.INSTANCE
    }

    /**
     * While the fragment is detached this returns the empty program instead of asking the view
     * model.
     */
    val currentProgram: Program
        get() = if (isAdded) {
            viewModel.getCurrentProgram()
        } else {
            Program.emptyProgram()
        }

    val epgPrograms: List<ClientProgram>
        get() = viewModel.getEpgPrograms()

    private fun openBrowser(url: String) {
        Loggi.log(Log.DEBUG, TAG, "Open browser with url = $url")
        // Tabs, carriage returns and line feeds are removed anywhere in the URL, then spaces and
        // control characters are trimmed from both ends. Example: a URL with a trailing newline
        // and a leading space becomes a clean URL.
        val clockUrl = url.replace("[\\r\\n\\t]".toRegex(), "").trim { it <= ' ' }
        val browse = Intent(Intent.ACTION_VIEW)
        browse.setData(Uri.parse(clockUrl))
        // The intent is started only when some activity can handle it, so a URL that nothing can
        // open is silently ignored.
        if (activity != null && browse.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(browse)
        }
    }


    companion object {
        const val RECEIVER_TAG = "RECEIVER_WIFI"
        /**
         * Wait in milliseconds before discovery checks a connecting Wi-Fi again.
         */
        const val CAF_RESTART_TIMEOUT: Long = 2000
        /**
         * Interval in milliseconds between fullscreen checks.
         */
        const val FULLSCREEN_CHECK_TIMEOUT: Long = 5000
        /**
         * Share of the screen area, 90 percent, at or above which the view counts as fullscreen.
         */
        const val FULLSCREEN_RATIO = 0.9F
        const val TAG = "VALVORO_FRAGMENT"


        /**
         * The bundle becomes the fragment's arguments, which onCreate passes to the view model's
         * setupConfiguration.
         */
        @JvmStatic
        fun createNewInstance(args: Bundle?): ValvoroTVPlayerFragment {
            val fragment = ValvoroTVPlayerFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

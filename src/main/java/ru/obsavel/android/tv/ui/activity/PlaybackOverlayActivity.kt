/*
 * Plays one video, episode, trailer, preview or live stream on a TV screen, reading every input
 * from intent extras in onCreate. onCreate picks a start path (subtitle task, Widevine rights
 * acquisition, or direct loadViews followed by setupCallbacks) and then attaches a
 * PlaybackOverlayFragment, which drives playback back through onFragmentPlayPause. mPlaybackState
 * is shared by key handling, the player listeners and the MediaSession state, so each of them sees
 * the same play or pause decision. Across the lifecycle, onPause saves the position, onStop pauses
 * and drops audio focus, and onResume replays the last play or pause state and schedules a stream
 * restart. finish can be intercepted by a rating or purchase dialog.
 */
package ru.obsavel.android.tv.ui.activity

import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.drm.DrmEvent
import android.drm.DrmManagerClient
import android.drm.DrmStore
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Display
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.SubtitleView
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.collectLatest
import ru.obsavel.android.UserRepository
import ru.obsavel.android.admodule.AdManager
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.ChannelOneApi
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.kino.Drm
import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.player.core.statistics.PlayerTracker
import ru.obsavel.android.player.core.statistics.WatchType
import ru.obsavel.android.player.core.ui.ExoComposeVideoView
import ru.obsavel.android.player.core.ui.PlayerView
import ru.obsavel.android.player.core.ui.VideoStartCallback
import ru.obsavel.android.task.Interactor
import ru.obsavel.android.tv.loader.StreamStartJob
import ru.obsavel.android.tv.ui.fragment.movieDetails.MovieDetailsFragment
import ru.obsavel.android.tv.ui.fragment.movieDetails.MoviesViewModel
import ru.obsavel.android.tv.ui.fragment.PlaybackOverlayFragment
import ru.obsavel.android.tv.ui.fragment.ScheduleInteractor
import ru.obsavel.android.tv.ui.fragment.ViewsViewModel
import ru.obsavel.android.tv.ui.fragment.guideStep.SubtitlesViewModel
import ru.obsavel.android.ui.showViewOnTime
import ru.obsavel.android.ui.dialog.DialogBuilder
import ru.obsavel.android.ui.dialog.RateMovieDialog
import ru.obsavel.android.util.AndroidUtils
import ru.obsavel.android.util.Log
import ru.obsavel.android.util.WidevineDrm
import ru.obsavel.android.tv.R

@AndroidEntryPoint
class PlaybackOverlayActivity : Hilt_PlaybackOverlayActivity(), PlaybackOverlayFragment.FragmentActionListener,
    VideoStartCallback {
    /**
     * Created in onCreate; the non-null assertions on it in later callbacks rely on onCreate
     * having run.
     */
    internal var mSession: MediaSession? = null
    /**
     * Written by onFragmentPlayPause and the completion listener. Read by the PLAY_PAUSE key, the
     * prepared listener (auto start), the buffering listener (spinner) and updatePlaybackState.
     */
    var mPlaybackState = PlaybackOverlayActivity.LeanbackPlaybackState.IDLE

    enum class LeanbackPlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }

    /**
     * When this is null for a stream, updateMetadata asks scheduleInteractor for the current
     * programme instead of reading the channel's own schedule.
     */
    internal var channel: Channel? = null
    /**
     * Comes from DRM_EXTRA; if absent and the video is an Episode, loadViews takes the episode's
     * drm before handing it to setVideoURI.
     */
    private var drm: Drm? = null
    internal var video: Video? = null
    private var mAudioManager: AudioManager? = null
    /**
     * Set once picture-in-picture changes, because navToLauncherTask removes the launcher task;
     * finish and rateDismiss then start MainActivity themselves so the user has somewhere to
     * return to.
     */
    private var mBackstackLost = false
    /**
     * Stops requestAudioFocus from asking again while focus is held; abandonAudioFocus resets it.
     */
    private var mHasAudioFocus = false
    private val mAudioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange -> Log.d("onAudioFocusChange $focusChange") }
    var infoString: String? = null
    /**
     * In onCreate each URL is replaced by adsMgr.buildFullAdUrl(url, adsCategoryCode); the
     * rewritten list is given to the player in loadViews.
     */
    var ads: ArrayList<String>? = null
    var adsCategoryCode: String? = null

    @Inject
    lateinit var authRepository: UserRepository

    @Inject
    lateinit var ktorKinoTvClient: KinoTvApi

    @Inject
    lateinit var scheduleInteractor: ScheduleInteractor

    @Inject
    lateinit var adManager: AdManager

    @Inject
    lateinit var channelOneApi: ChannelOneApi

    private val playbackViewModel: PlaybackViewModel by viewModels()
    private val viewsViewModel: ViewsViewModel by viewModels()
    private val movieViewModel: MoviesViewModel by viewModels()
    private val subtitlesViewModel: SubtitlesViewModel by viewModels()

    private var adsMgr: AdManager? = null
    /**
     * Main-thread handler for the periodic position saves and the delayed stream restart; onPause
     * removes everything queued on it.
     */
    internal var streamHandler = Handler(Looper.getMainLooper())
    /**
     * Reassigned in onCreate; onPause clears it, so a replay posted by qualityLauncher is dropped
     * if the activity pauses before it runs.
     */
    private var mHandler = Handler(Looper.getMainLooper())
    /**
     * Filled in loadViews and attached to the PlayerView there.
     */
    private val trackers: MutableList<PlayerTracker> = ArrayList<PlayerTracker>()

    private var mVideoView: ExoComposeVideoView? = null
    /**
     * True after onCreate and after a cancelled quality screen; onResume replays play or pause
     * only when it is false, then resets it to false.
     */
    var resumed = false
    private var isStream = false
    private var isSports = false
    private var isTrailer = false
    private var isPreview = false
    private var ageView: TextView? = null
    private var timer: Timer? = null
    private var pipMode = false
    /**
     * Last known "was playing" flag, captured in stopPlayback and on picture-in-picture changes,
     * used when no player exists and replayed in onResume.
     */
    private var playPause = false
    /**
     * Set once the live-restriction dialog is shown; from then on updateMetadata returns at once,
     * so the dialog is not shown twice.
     */
    private var updateMetaBlocked = false
    /**
     * Set in onStop while in picture-in-picture; the next onResume finishes instead of resuming,
     * and showRatingDialog skips its dialogs while it is set.
     */
    internal var finish = false
    /**
     * -1 means no age label; starts from the AGE extra and may be replaced by the current
     * programme's age in updateMetadata.
     */
    private var minAge = -1

    /**
     * The playing state is read when the quality screen returns. On RESULT_OK, onFragmentPlayPause
     * is replayed at the saved position, which also applies the chosen quality through setQuality.
     * Any other result sets resumed so onResume does not replay as well.
     */
    val qualityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    { result ->
        val playing = mVideoView?.isPlaying() ?: playPause
        if (result.resultCode == Activity.RESULT_OK)
        {
            // Posted with zero delay on mHandler so the replay runs after the current callback
            // returns and can be cancelled by onPause.
            mHandler.postDelayed({
                val video = video!!
                onFragmentPlayPause(video, video.position.toInt(), playing)
            }, 0)
        }
        else resumed = true
    }
    /**
     * Falls back to Locations.MAIN's "main" when the extra is missing; only passed to the
     * analytics tracker.
     */
    private val location: String
        get()
        {
            return intent.getStringExtra(LOCATION) ?: Locations.MAIN.type
        }

    /**
     * Analytics and statistic trackers are created in loadViews only when this extra is true.
     */
    private val isStatisticEnabled: Boolean
        get()
        {
            return intent.getBooleanExtra(STATISTIC, false)
        }

    // Offer rating once the last episode is watched to 90% and the user has not rated the movie yet
    fun isAppliedForRateDialog(): Boolean {
        // runBlocking holds the calling thread, usually the main thread, until
        // movieDetailsSnapshot returns.
        if (video !is Episode) return false
        val movie = runBlocking {
            movieViewModel.movieDetailsSnapshot((video as Episode).movieId)
        }
        val episode = video as Episode?
        if (movie != null) {
            episode!!
            // For a serial source only the episode whose number equals episodesCount counts; other
            // sources accept any episode. Example: duration 2,400,000 ms needs a position above
            // 2,160,000 ms.
            val watched = (!episode.isSerialSource || episode.number == movie.episodesCount) &&
                mVideoView!!.getCurrentPosition() > episode.duration * 0.9
            return watched && authRepository.isObsavelAuthenticated() && movie.info?.userRating == 0.0
        }
        return false
    }

    /**
     * Uses the same 90 percent position test but without the last-episode, sign-in or rating
     * checks; showRatingDialog adds the "free" badge check.
     */
    fun isAppliedForPurchaseDialog(): Boolean {
        if (video !is Episode) return false
        val movie = runBlocking {
            movieViewModel.movieDetailsSnapshot((video as Episode).movieId)
        }
        val episode: Video? = video as Episode?
        return movie != null && episode != null && mVideoView != null &&
            mVideoView!!.getCurrentPosition() > episode.duration * 0.9
    }

    /**
     * Order matters: extras are read and ads rewritten first, then the layout is set so
     * findViewById works, then a start path is chosen. The session and fragment are created last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new manager accepting cookies only from the origin server is installed as the
        // process-wide default for java.net connections.
        val cookieManager: CookieManager = CookieManager()
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        if (CookieHandler.getDefault() !== cookieManager) {
            CookieHandler.setDefault(cookieManager)
        }
        mHandler = Handler(Looper.getMainLooper())
        video = intent.getSerializableExtra(VIDEO) as Video?
        drm = intent.getSerializableExtra(DRM_EXTRA) as Drm?
        isStream = intent.getBooleanExtra(STREAM, false)
        isSports = intent.getBooleanExtra(SPORT, false)
        isTrailer = intent.getBooleanExtra(TRAILER, false)
        isPreview = intent.getBooleanExtra(PREVIEW, false)
        channel = intent.getSerializableExtra(CHANNEL) as Channel?
        infoString = intent.getStringExtra(INFO)
        minAge = intent.getIntExtra(AGE, -1)
        ads = intent.getStringArrayListExtra(ADS)
        adsCategoryCode = intent.getStringExtra(ADS_CATEGORY_CODE)
        Log.d("minAge set is $minAge")

        // Resets the stored quality index to 0, the first entry of R.array.quality_items, which
        // onFragmentPlayPause reads for each non-trailer video.
        SettingsRepository.getInstance()!!.setTvQuality(0)
        adsMgr = adManager
        // Makes the first onResume skip the play or pause replay, since the fragment has not been
        // attached yet.
        resumed = true
        // New URLs go to a temporary list and then replace the contents in the same order.
        if (!ads.isNullOrEmpty() && adsMgr != null) {
            val tmp = arrayListOf<String>()
            ads?.forEach { url ->
                tmp.add(adsMgr!!.buildFullAdUrl(url, adsCategoryCode))
            }
            ads?.clear()
            ads?.addAll(tmp)
        }

        setContentView(R.layout.playback_controls)
        // collectLatest drops the handling of an older emission when a newer one arrives from
        // playbackViewModel.
        lifecycleScope.launchWhenCreated {
            playbackViewModel.mutableSharedFlow.collectLatest(PlayerInfoUpdater(this@PlaybackOverlayActivity))
        }

        if (intent.getBooleanExtra(NOSMOKING_TITLE, false)) {
            showViewOnTime(findViewById<TextView>(R.id.smokeLabel), 10000L, 10000L)
        }
        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        var encrypted = false
        var uri = video?.url
        if (uri != null && uri.endsWith(DRM_WVM)) {
            uri = "widevine://" + uri.replace("http://", "").replace("https://", "")
            encrypted = true
        }
        when {
            video is Episode && uri != null -> when {
                !(video as Episode).captions.isNullOrBlank()
                    && (video as Episode).subtitles_shift != 0 -> loadSubtitlesCache(
                        uri,
                        video as Episode,
                        encrypted
                    )
                encrypted -> playEncryptedVideo(uri, (video as Episode).getCaptions())
                else -> {
                    loadViews(uri, (video as Episode).getCaptions())
                    setupCallbacks()
                }
            }
            encrypted && uri != null -> playEncryptedVideo(uri, Uri.EMPTY)
            uri != null -> {
                loadViews(uri, Uri.EMPTY)
                setupCallbacks()
            }
        }

        ageView = findViewById(R.id.ageLabel)

        // The flags route media buttons and transport controls to this session;
        // MediaSessionCallback overrides nothing.
        mSession = MediaSession(this, "LeanbackSampleApp")
        mSession!!.setCallback(MediaSessionCallback())
        mSession!!.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS or MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS)
        mSession!!.setActive(true)
        // commitAllowingStateLoss lets the commit go through even if state was already saved.
        supportFragmentManager.beginTransaction().replace(R.id.content_fragment, PlaybackOverlayFragment()).commitAllowingStateLoss()
    }

    override fun startVideo(playingAd: Boolean?) {
        // The age label is shown only for main content (playingAd exactly false, not null) and
        // never for trailers, for TIME_AGE_VIEW_SHOW, 8000 ms.
        if (playingAd == false && !isTrailer) showViewOnTime(findViewById(R.id.ageLabel), 0 , TIME_AGE_VIEW_SHOW)
    }

    override fun onDestroy() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        // suspend releases the player before the reference is dropped; the session is released
        // here only, while onStop merely deactivates it.
        mVideoView?.suspend()
        mVideoView = null
        mSession?.release()

        super.onDestroy()
    }

    /**
     * Cancelling first keeps repeated setupCallbacks calls from stacking timers. One Timer runs a
     * one-shot task after STREAM_CHECK_VIEW_DELAY (600000 ms) and, for long enough videos, a
     * periodic position task.
     */
    private fun schedulePositionTimer() {
        if (timer != null) timer!!.cancel()
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's own thread, so it checks isFinishing itself.
                if (isFinishing) return
                try {
                    SettingsRepository.getInstance()!!.apply {
                        putInt(
                            "viewed_videos", getInt("viewed_videos", 0) + 1
                        )
                    }
                } catch (e: Exception) {
                    Log.e(e)
                }
            }
        }, STREAM_CHECK_VIEW_DELAY.toLong())
        // duration/100 must be positive, that is, duration at least 100 ms, because Timer.schedule
        // rejects a non-positive period. Example: 5,400,000 ms gives a save check every 54,000 ms,
        // first after INITAL_LOCAL_VIEW/6 = 10,000 ms.
        if (video != null && video?.duration?.div(100)?.let { it > 0 } == true) {
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    // Posted to streamHandler so the player position is read and saved on the main
                    // thread.
                    streamHandler.post(Runnable {
                        if (isFinishing) return@Runnable
                        try {
                            video?.let {
                                it.position = videoPosition.toLong()
                                // Saves only when viewedPercentage is exactly 15, 55 or 85.
                                if (CHECK_VIDEO_PERCENTAGE.contains(it.viewedPercentage) ) {
                                    savePosition(video, videoPosition)
                                }
                            }
                        } catch (e: Exception) {
                            Log.e(e)
                        }
                    })
                }
            }, (INITAL_LOCAL_VIEW / 6).toLong(), video!!.duration / 100L)
        }
    }

    private fun requestAudioFocus() {
        if (mHasAudioFocus) {
            return
        }
        // Asks for lasting focus on the music stream; the flag is set only if granted, so a denied
        // request is retried on the next call.
        val res = mAudioManager!!.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mHasAudioFocus = true
        }
    }

    private fun abandonAudioFocus() {
        mHasAudioFocus = false
        mAudioManager!!.abandonAudioFocus(mAudioFocusListener)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        // Position and playing state are stored before navToLauncherTask removes the launcher task
        // and mBackstackLost switches finish to its relaunch branch.
        savePosition(video, videoPosition)
        pipMode = isInPictureInPictureMode
        playPause = mVideoView?.isPlaying() ?: playPause
        mBackstackLost = true
        navToLauncherTask(this)
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    override fun finish() {
        // A rating or purchase dialog takes over, and the activity stays open until that dialog
        // finishes it.
        if (showRatingDialog(mBackstackLost)) return

        // After picture-in-picture the task is removed and MainActivity is started with movieId or
        // projectId, with no transition animation.
        if (mBackstackLost) {
            super.finishAndRemoveTask()
            val i = Intent(applicationContext, MainActivity::class.java)
            when (val video = video) {
                is Episode -> {
                    i.putExtra("movieId", video.movieId)
                }
                is ProjectVideo -> {
                    i.putExtra("projectId", video.projectId)
                }
            }
            startActivity(i)
            overridePendingTransition(0, 0)
        } else {
            super.finish()
        }
    }

    /**
     * Looks up the overlay fragment placed in onCreate; it is null until that transaction has run.
     */
    private val fragment: PlaybackOverlayFragment?
        get() = supportFragmentManager.findFragmentById(R.id.content_fragment) as PlaybackOverlayFragment?

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Without the fragment the key is reported unhandled and not passed to super.
        val playPauseFragment = fragment ?: return false
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                playPauseFragment.togglePlayback(true)
                return true
            }
            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                playPauseFragment.togglePlayback(false, false, keyCode)
                return true
            }
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                // PLAY_PAUSE picks its direction from mPlaybackState, so any state other than
                // PLAYING, including IDLE, starts playback.
                if (mPlaybackState == LeanbackPlaybackState.PLAYING) {
                    playPauseFragment.togglePlayback(false, false, keyCode)
                } else {
                    playPauseFragment.togglePlayback(true, false, keyCode)
                }
                return true
            }
            KeyEvent.KEYCODE_MEDIA_STOP -> {
                playPauseFragment.togglePlayback(false, true, keyCode)
                return true
            }
            KeyEvent.KEYCODE_MEDIA_NEXT -> {
                playPauseFragment.fadeInOutControls()
                playPauseFragment.next()
                return true
            }
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                playPauseFragment.fadeInOutControls()
                playPauseFragment.prev()
                return true
            }
            KeyEvent.KEYCODE_MEDIA_REWIND -> {
                playPauseFragment.fadeInOutControls()
                playPauseFragment.fastSeek(false)
                return true
            }
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                playPauseFragment.fadeInOutControls()
                playPauseFragment.fastSeek(true)
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Entry point for the fragment's play and pause requests; does nothing until loadViews has
     * created the player.
     */
    override fun onFragmentPlayPause(video: Video?, position: Int, playPause: Boolean?) {
        if (mVideoView == null) {
            return
        }
        // A different URL restarts this activity carrying only the Video and Captions extras, so
        // flags such as Stream or DrmExtra are not passed on.
        if (this.video!!.url != video!!.url) {
            finish()
            val i = Intent(this, PlaybackOverlayActivity::class.java)
            i.putExtra("Video", video)
            i.putExtra("Captions", intent.getBooleanExtra("Captions", false))
            startActivity(i)
            return
        }
        this.video!!.position = position.toLong()
        if (isTrailer) {
            mVideoView?.setMaxQuality()
        } else {
            // Index from the setting (reset to 0 in onCreate) selects an entry of quality_items.
            mVideoView?.setQuality(resources.getStringArray(R.array.quality_items)[SettingsRepository.getInstance()!!.getTvQuality()])
        }
        // At position 0 or from IDLE the listeners are attached again, which also restarts the
        // position timer.
        if (position == 0 || mPlaybackState == LeanbackPlaybackState.IDLE) {
            setupCallbacks()
            mPlaybackState = LeanbackPlaybackState.IDLE
        }
        // A null playPause throws here; callers in this document pass true or false.
        if (playPause!!) {
            Log.d("$mPlaybackState")
            mPlaybackState = LeanbackPlaybackState.PLAYING
            // At position 0 playback is not started here; the prepared listener starts it because
            // the state is now PLAYING.
            if (position > 0) {
                mVideoView?.seekTo(position)
                mVideoView?.start()
            }
        } else {
            mPlaybackState = LeanbackPlaybackState.PAUSED
            mVideoView?.seekTo(position)
            mVideoView?.pause()
            savePosition(video, videoPosition)
            if (mVideoView!!.getCurrentPosition() > 0) video.position = mVideoView!!.getCurrentPosition().toLong()
        }
        // Live streams always jump to the default position, ignoring the requested position.
        if (isStream) {
            mVideoView?.seekToDefaultPosition()
            if (playPause) {
                mVideoView?.start()
            }
        }
        updatePlaybackState(position)
        requestAudioFocus()
    }

    /**
     * PAUSE is advertised only while playing; IDLE is reported as STATE_PLAYING because only
     * PAUSED maps to STATE_PAUSED.
     */
    private fun updatePlaybackState(position: Int) {
        // Position will be used by MediaController to compute the playback position
        // when generating the progress bar on some surfaces. Values should be
        // coherent with the duration in the MediaMetadata.
        val actions = if (mPlaybackState == LeanbackPlaybackState.PLAYING)
            PlaybackState.ACTION_PLAY or PlaybackState.ACTION_PAUSE or
                PlaybackState.ACTION_PLAY_FROM_MEDIA_ID or PlaybackState.ACTION_PLAY_FROM_SEARCH
        else
            PlaybackState.ACTION_PLAY or
                PlaybackState.ACTION_PLAY_FROM_MEDIA_ID or PlaybackState.ACTION_PLAY_FROM_SEARCH
        var stateBuilder = PlaybackState.Builder().setActions(actions)
        stateBuilder.setState(if (mPlaybackState == LeanbackPlaybackState.PAUSED) PlaybackState.STATE_PAUSED else PlaybackState.STATE_PLAYING, position.toLong(), 1.0f) // playback speed
        mSession!!.setPlaybackState(stateBuilder.build())
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun updateMetadata(video: Video?) {
        val builder = MediaMetadata.Builder()
        if (video == null) return
        if (updateMetaBlocked) return
        var title = video.title?.replace("_", " -")

        if (isStream) {
            if (channel == null) {
                // Dispatchers.Main queues this block, so it runs after the method has returned;
                // its title and minAge changes take effect on the next updateMetadata call.
                lifecycleScope.launch(Dispatchers.Main) {
                    val schedule = if (!isSports)
                            scheduleInteractor.findChannel(Date())
                        else scheduleInteractor.findSport(Date())
                    // A non-null checkLiveRestrictions pauses playback, shows the region dialog
                    // that finishes on dismiss, and blocks further updates.
                    if (schedule?.checkLiveRestrictions != null) {
                        if (!updateMetaBlocked && !isFinishing) {
                            onFragmentPlayPause(
                                this@PlaybackOverlayActivity.video,
                                this@PlaybackOverlayActivity.video!!.position.toInt(),
                                false
                            )
                            DialogBuilder.showRegionRestrictDialog(this@PlaybackOverlayActivity, schedule) {
                                finish()
                            }
                            updateMetaBlocked = true
                        }
                    } else {
                        title = schedule?.title ?: getString(R.string.menu_stream)
                        // Example: schedule title He said "hi" becomes He said hi.
                        title = title!!.replace("'", "").replace("`", "").replace("\"", "")
                        schedule?.age?.let {
                            minAge = it.toInt()
                        }
                    }
                }
            } else {
                // Parses the current programme's age_rating string as an Int; an empty or null
                // rating leaves minAge unchanged.
                val sch = findInChannel(channel?.schedule!!, Date())
                if (sch != null) {
                    val ageRating = sch.age_rating
                    if (ageRating != null && ageRating.length > 0) {
                        minAge = ageRating.toInt()
                    }
                }
            }
        }
        if (video is ProjectVideo) {
            ageView?.text = "${video.ageRestriction}+"
        }
        // -1 clears the label text.
        if (minAge != -1) {
            ageView?.text = "$minAge+"
        } else {
            ageView?.text = ""
        }
        var description = ""
        // Example: title "S01_E02" with name "Pilot" gives episodeTitle "S01 -E02" and description
        // "S01 -E02. Pilot"; the display title becomes "movieName. Pilot".
        if (video is Episode) {
            val episodeTitle = video.title?.replace("_", " -")
            title = "${video.movieName}. ${video.name}"
            description = if (video.name != episodeTitle) {
                "$episodeTitle. ${video.name}"
            } else {
                episodeTitle.toString()
            }
            val movie = runBlocking { movieViewModel.movieDetailsSnapshot(video.movieId) }
            // The movie's minAge, when present, replaces the label set above.
            if (movie?.minAge ?: -1 != -1) {
                ageView?.text = "${movie?.minAge}+"
            }
        } else {
            if (!isTrailer && !isStream) {
                // Hidden unless the type is in VIDEO_TYPE_AGE_FILTER and the video is sports; a
                // "clip" with isSports false is hidden.
                if (!VIDEO_TYPE_AGE_FILTER.contains(video.type) || !isSports) {
                    ageView?.visibility = View.GONE
                }
            }
        }
        builder.putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, title)
        if (description != "") {
            builder.putString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE, description)
        }
        builder.putString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI, video.image)
        builder.putString(MediaMetadata.METADATA_KEY_TITLE, title)
        if (description != "") {
            builder.putString(MediaMetadata.METADATA_KEY_ARTIST, description)
        }
        // With an image the builder goes to MetadataArtTarget; only without one (or when
        // finishing) is the metadata set here directly.
        if (video.image != null && !isFinishing && !isDestroyed) {
            try {
                Glide.with(this@PlaybackOverlayActivity).asBitmap().load(Uri.parse(video.image)).into(
                        MetadataArtTarget(
                            builder, this@PlaybackOverlayActivity
                        )
                    )
            } catch (ee: Exception) {
                Log.e(ee)
            }
        } else {
            mSession!!.setMetadata(builder.build())
        }
    }

    /**
     * Returns the first entry whose start and end, read as epoch milliseconds, strictly enclose
     * time; entries missing either bound are skipped. Example: start 1000, end 2000 matches 1500
     * but not 1000.
     */
    fun findInChannel(schedule: List<Channel.ChannelSchedule>, time: Date): Channel.ChannelSchedule? {
        for (s in schedule) {
            if (s.start != null && s.end != null) {
                val startDate = Date(s.start!!)
                val endDate = Date(s.end!!)
                if (startDate < time &&
                    endDate > time
                ) {
                    return s
                }
            }
        }
        return null
    }

    /**
     * Builds a new ExoComposeVideoView over the layout's PlayerView on each call, attaches
     * trackers and views, and sets the source. position, when given, overrides the video's saved
     * position.
     */
    internal fun loadViews(url: String, captions: Uri, position: Long? = null) {
        val videoView = findViewById<PlayerView>(R.id.exoVideoView)!!
        videoView.visibility = View.VISIBLE
        mVideoView = ExoComposeVideoView(videoView)

        if (isStatisticEnabled) {
            val analyticsTracker = playbackViewModel.createAnalyticsTracker(
                AndroidUtils.getAppVersionName(this) ?: "",
                video,
                location,
                when {
                    // isStream is tested before isSports, so a sports stream is tracked as LIVE.
                    isStream -> WatchType.LIVE
                    isSports -> WatchType.SPORT
                    else -> WatchType.VOD
                }
            )
            val statisticTracker = playbackViewModel.createStatisticTracker(
                AndroidUtils.getAppVersionName(this) ?: ""
            )
            // Analytics is always added when enabled; the statistic tracker only for streams.
            trackers.addAll(
                listOfNotNull(
                    analyticsTracker,
                    if (isStream) statisticTracker else null
                )
            )
        }
        // Dev server builds show the playerInfo view and add a debug tracker.
        if (SettingsRepository.getInstance()?.isDevServer == true) {
            findViewById<TextView>(R.id.playerInfo)!!.visibility = View.VISIBLE
            trackers.add(playbackViewModel.createDebugInfoTracker())
        }

        trackers.forEach { videoView.addStatisticTracker(it) }

        mVideoView?.setMaxBandwidth()
        mVideoView?.setKeepScreenOn(true)
        mVideoView?.setFocusable(false)
        mVideoView?.setFocusableInTouchMode(false)
        mVideoView?.setComponentListener(this)
        mVideoView?.setCaptions(subtitlesViewModel.subtitleState.value)

        // Captions are set only for episodes without an intent DRM, and drm then comes from the
        // episode.
        if (drm == null && video is Episode) {
            Log.d("captions: $captions")
            mVideoView?.setCaptionsURI(captions)
            drm = (video as Episode).drm
        }

        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        // A DRM video on a display without protected buffers gets an alert whose button finishes;
        // loading below still continues.
        if (video!!.isDRM && windowManager.defaultDisplay.flags and Display.FLAG_SUPPORTS_PROTECTED_BUFFERS == 0) {
            DialogBuilder.showAlert(this, getString(R.string.error_play_video_title), getString(R.string.error_display_hdcp), false, getString(R.string.ok), { finish() }, true)
        }

        mVideoView?.setAdsUrls(ads)

        if (video != null) {
            var url = url
            if (isStream && !isSports && channel?.type != "amediateka") {
                url = "$url&smarttv=true"
            }
            mVideoView?.setVideoURI(Uri.parse(url), drm)
            // An explicit position argument wins over the video's stored position; a stored 0
            // means no seek.
            when {
                position != null -> setVideoPosition(position)
                video!!.position != 0L -> setVideoPosition(video!!.position)
            }
        }
    }

    /**
     * Returns true on every path. With valid rights it loads at once; otherwise it starts
     * acquireRights, and the player loads on TYPE_DRM_INFO_PROCESSED, on the UI thread and without
     * the position argument.
     */
    internal fun playEncryptedVideo(path: String, captions: Uri, position: Long? = null): Boolean {
        Log.d("isEncrypted")
        try {
            val drmManager = DrmManagerClient(this@PlaybackOverlayActivity)
            var mime: String? = drmManager.getOriginalMimeType(path)
            if (mime == null || !drmManager.canHandle(path, mime)) {
                Log.e("Cannot recognize video MIME type")
            }
            // A null MIME type makes this assertion throw; the catch below logs it and nothing is
            // loaded.
            Log.d("Mime type " + mime!!)
            if (drmManager.checkRightsStatus(path) != DrmStore.RightsStatus.RIGHTS_VALID) {
                Log.d("Have no rights to play the video. Acquiring the license. $path")
                drmManager.setOnErrorListener { dmgr, event -> Log.e("DRM error: " + event.message + ": " + event.type) }
                drmManager.setOnEventListener { dmgr, event ->
                    Log.d("DRM event: " + event.message + ": " + event.type)
                    if (event.type == DrmEvent.TYPE_DRM_INFO_PROCESSED) {
                        runOnUiThread {
                            loadViews(path, captions)
                            setupCallbacks()
                        }
                    }
                }
                drmManager.setOnInfoListener { dmgr, event -> Log.d("DRM info: " + event.message + ": " + event.type) }
                val rightsRequest = WidevineDrm.getDrmInfoRequest(this@PlaybackOverlayActivity, path)
                drmManager.acquireRights(rightsRequest)
            } else {
                Log.d("Have rights to play the video")
                loadViews(path, captions, position)
                setupCallbacks()
            }
        } catch (e: Exception) {
            Log.e(e)
            return true
        }
        return true
    }

    private fun isTimeAutomatic(): Boolean {
        // auto_time 1 means the device takes its time from the network.
        return Settings.Global.getInt(contentResolver, "auto_time", 0) == 1
    }

    /**
     * Hides the loaded flag until the prepared listener shows it, then attaches error, prepared,
     * completion, subtitle, ad and buffering handlers and restarts the timer.
     */
    internal fun setupCallbacks() {
        findViewById<View>(R.id.loadedFlag)!!.visibility = View.GONE
        mVideoView?.setOnErrorListener OnError@{ mp, what, extra ->
            if (intent.getBooleanExtra(STREAM, false) && !isTimeAutomatic()) {
                DialogBuilder.showDialog(this@PlaybackOverlayActivity,
                    R.string.error_playback_title,
                    R.string.error_playback_time_not_set, R.string.close,
                    R.string.check_time,
                    { finish() },
                    {
                        finish()
                        try {
                            if (intent.resolveActivity(packageManager) != null) startActivity(
                                Intent(Settings.ACTION_DATE_SETTINGS)
                            )
                        } catch (e: ActivityNotFoundException) {
                        }
                    })
                return@OnError false
            }
            // DRM episodes get a DRM-specific error text; every other error gets the generic one,
            // and both close the activity.
            if (video is Episode
                && (video as Episode).isDRM
            ) DialogBuilder.showDialog(this@PlaybackOverlayActivity, R.string.error_playback_drm_title,
                R.string.error_playback_drm_text, R.string.close, null,
                { finish() }, null) else DialogBuilder.showDialog(this@PlaybackOverlayActivity, R.string.error_playback_title,
                R.string.error_playback_text, R.string.close, null,
                { finish() }, null)
            false
        }

        mVideoView?.setOnPreparedListener { mp ->
            findViewById<View>(R.id.progress)!!.visibility = View.GONE
            findViewById<View>(R.id.loadedFlag)!!.visibility = View.VISIBLE
            // The player is started here only if the fragment already requested play, which covers
            // the position-0 case in onFragmentPlayPause.
            if (mPlaybackState == LeanbackPlaybackState.PLAYING) {
                mVideoView?.start()
            }
        }

        mVideoView?.setOnCompletionListener { mp ->
            mPlaybackState = LeanbackPlaybackState.IDLE

            // A preview loops from 0 whether or not the fragment reports completion; otherwise a
            // completed video shows the rating or purchase flow or finishes.
            val complete = fragment?.onComplete() ?: false
            if (complete) {
                if (isPreview) {
                    mVideoView?.seekTo(0)
                    mVideoView?.start()
                } else if (!showRatingDialog(mBackstackLost)) {
                    finish()
                }
            } else {
                if (isPreview) {
                    mVideoView?.seekTo(0)
                    mVideoView?.start()
                }
            }
        }
        mVideoView?.setSubtitleView(findViewById<SubtitleView>(R.id.subtitles)!!, isStream)
        mVideoView?.setAdsOverlay(findViewById<View>(R.id.adsOverlay)!!)
        mVideoView?.setAdsIndicator(findViewById<View>(R.id.ad_indicator)!!)
        mVideoView?.setAdsTimer(findViewById<TextView>(R.id.ad_timer)!!)
        mVideoView?.setOnBufferingListener { mp, percent ->
            if (mPlaybackState != LeanbackPlaybackState.PAUSED) {
                findViewById<View>(R.id.progress)!!.visibility = View.VISIBLE
            }
        }
        schedulePositionTimer()
    }

    private fun setVideoPosition(position: Long) {
        mVideoView?.seekTo(position.toInt())
    }

    override fun onResume() {
        super.onResume()
        // Set by onStop in picture-in-picture, so returning from that mode closes the player.
        if (finish) {
            finish = false
            finish()
            return
        }
        mSession!!.setActive(true)
        // The live position is copied into the video before it is replayed below.
        if (mVideoView != null) video!!.position = videoPosition.toLong()
        // Replays play or pause on API 24+ unless the back stack was lost or resumed marks the
        // first resume or a cancelled quality screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !mBackstackLost && !resumed) {
            onFragmentPlayPause(video, video!!.position.toInt(), playPause)
        }
        updateMetadata(video)
        if (intent.getBooleanExtra(STREAM, false)) {
            lifecycleScope.launch {
                val schedule = scheduleInteractor.loadChannel()
                // After the suspending load the activity may have paused; the restart is not
                // scheduled then.
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@launch
                // After stream_restart_interval_mins minutes (5 gives 300,000 ms) StreamStartJob
                // runs; onPause removes this callback.
                streamHandler.postDelayed(Runnable {
                    if (isFinishing) return@Runnable
                    StreamStartJob().execute(
                        this@PlaybackOverlayActivity,
                        { finish() },
                        0, schedule, channelOneApi
                    )
                }, resources.getInteger(R.integer.stream_restart_interval_mins) * 60000L
                )
            }
        }
        pipMode = false
        resumed = false
    }

    /**
     * Returns true when it took over finishing: a rating dialog for an eligible unrated episode,
     * or the purchase waiter for a "free" episode past 90 percent. The parameter is passed on to
     * the dialog listener or rateDismiss.
     */
    private fun showRatingDialog(mBackstackLost: Boolean): Boolean {
        if (isAppliedForRateDialog() && !finish) {
            val movie = runBlocking {
                movieViewModel.movieDetailsSnapshot((video as Episode).movieId)
            }
            mVideoView?.pause()
            RateMovieDialog(this, movie, video as Episode,
                RatingDialogListener(
                    movie,
                    this@PlaybackOverlayActivity,
                    mBackstackLost)).show()
            return true
        }
        if (isAppliedForPurchaseDialog()) {
            if ((video as Episode?)?.badge == "free" && !finish) {
                MovieDetailsFragment.setPurchaseWaiter(true)
                rateDismiss(mBackstackLost)
                return true
            }
        }
        return false
    }

    /**
     * Always removes the task; only after a lost back stack does it open MainActivity with movieId
     * or projectId.
     */
    fun rateDismiss(mBackstackLost: Boolean) {
        finishAndRemoveTask()
        if (mBackstackLost) {
            val i = Intent(applicationContext, MainActivity::class.java)
            when (val video = video) {
                is Episode -> {
                    i.putExtra("movieId", video.movieId)
                }
                is ProjectVideo -> {
                    i.putExtra("projectId", video.projectId)
                }
            }
            startActivity(i)
            overridePendingTransition(0, 0)
        }
    }

    override fun onPause() {
        if (video != null && mVideoView != null) {
            video?.position = videoPosition.toLong()
            savePosition(video, videoPosition)
        }
        // Asks to stay visible behind other activities only while the player is playing.
        requestVisibleBehind(mVideoView?.isPlaying() ?: false)
        // Drops the queued stream restart, position saves and quality replays so none run while
        // paused.
        streamHandler.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        stopPlayback()
        // In picture-in-picture, stopping means the window was closed, so the next onResume
        // finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode) {
            finish = true
        }
    }

    /**
     * Records whether playback was active before pausing, so onResume can restore it. The session
     * is deactivated here and set active again in onResume; it is released in onDestroy.
     */
    private fun stopPlayback() {
        // Read before onFragmentPlayPause pauses the player, so the pre-stop state is kept.
        playPause = mVideoView?.isPlaying() ?: playPause
        onFragmentPlayPause(video, video!!.position.toInt(), false)
        // Posted as a second pause after any already queued main-thread work.
        mHandler.post { mVideoView?.pause() }
        mSession!!.setActive(false)
        abandonAudioFocus()
    }

    override fun onNewIntent(i: Intent) {
        // A missing Video extra makes this cast throw; an equal video (by ==) is ignored.
        val newVideo = i.getSerializableExtra("Video") as Video
        if (video != null && video == newVideo) {
            return
        }
        // Saves the current position, then replaces this activity with a new one carrying only the
        // VIDEO extra.
        savePosition(video, videoPosition)
        finish()
        val intent = Intent(this, PlaybackOverlayActivity::class.java)
        intent.putExtra(VIDEO, newVideo)
        startActivity(intent)
    }

    private val qualities: ArrayList<String>
        get() {
            val bitrates = mVideoView!!.getQualities()
            val r = ArrayList<String>()
            r.addAll(bitrates)
            return r
        }

    /**
     * 0 when no player exists, which savePosition treats as nothing to save.
     */
    private val videoPosition: Int
        get() = mVideoView?.getCurrentPosition() ?: 0

    private val duration: Int?
        get() = mVideoView?.getDuration()

    /**
     * Positions at or below 0 are ignored; positions past the duration are clamped to 99 percent.
     * Example: duration 1,000,000 and position 1,000,500 store 990,000.
     */
    private fun savePosition(video: Video?, position: Int) {
        if (position > 0) {
            video?.let {
                viewsViewModel.updateView(video,
                    if (position > video.duration.toInt()) (video.duration.toInt() * 0.99).toInt() else position)
            }
        }
    }

    override fun OpenCloseCaptions(show: Boolean) {
        mVideoView?.setCaptions(show)
    }

    /**
     * SubtitlesTask receives the URL and encrypted flag and continues the start path that onCreate
     * would otherwise take.
     */
    private fun loadSubtitlesCache(url: String, episode: Episode, encrypted: Boolean) {
        SubtitlesTask(episode, this, encrypted, url).execute()
    }

    /**
     * The rating call runs in onTask; success shows a toast and failures are ignored.
     */
    internal fun setRating(rating: Int) {
        object : Interactor<Any?>() {
            override fun onTask(): Any? {
                movieViewModel.setRating((video as Episode).movieId, rating)
                return null
            }

            override fun onSuccess(response: Any?) {
                Toast.makeText(applicationContext,
                    R.string.rate_movie_success,
                    Toast.LENGTH_LONG).show()
            }

            override fun onFailure(e: Exception?) {}
        }.execute()
    }

    /**
     * Nothing is written and the superclass is not called, so no view or fragment state is kept
     * for recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * Empty subclass, so every session command gets the default MediaSession.Callback behaviour.
     */
    inner class MediaSessionCallback : MediaSession.Callback()

    /**
     * Intent extra keys and timing constants shared with the screens that start this activity; the
     * times are in milliseconds.
     */
    companion object {
        const val VIDEO = "Video"
        const val DRM_EXTRA = "DrmExtra"
        const val STREAM = "Stream"
        const val CHANNEL = "Channel"
        const val CAPTIONS = "Captions"
        const val SPORT = "Sport"
        const val TRAILER = "Trailer"
        const val PREVIEW = "Preview"
        const val EPISODE = "Episode"
        const val INFO = "Info"
        const val AGE = "age"
        const val ADS_CATEGORY_CODE = "adsCategoryCode"
        const val ADS = "ads"
        const val ORBIT4 = "Orbit4"
        const val DRM_WVM = "wvm"
        const val LOCATION = "location"
        const val STATISTIC = "STATISTIC"
        const val NOSMOKING_TITLE = "nosmoking_title"
        const val STREAM_CHECK_VIEW_DELAY = 600000
        const val CHECK_VIEW_DELAY = 10000
        const val INITAL_LOCAL_VIEW = 60000
        /**
         * Exact viewedPercentage values at which the periodic timer task saves the position.
         */
        val CHECK_VIDEO_PERCENTAGE = mutableListOf(15, 55, 85)
        const val TIME_AGE_VIEW_SHOW = 8000L
        val VIDEO_TYPE_AGE_FILTER = listOf("trailer", "fragment", "clip", "interview", "duplicate")

        /**
         * Process-wide lists shared across screens; preparePlayback empties them and sets
         * limit_row back to true before a new playback.
         */
        val schedule = ArrayList<ScheduleItem>()
        val channelSchedule = ArrayList<Channel.ChannelSchedule>()
        val related = ArrayList<Video>()
        val similarIds = ArrayList<Int>()
        var limit_row = true
        fun preparePlayback() {
            related.clear()
            similarIds.clear()
            schedule.clear()
            channelSchedule.clear()
            limit_row = true
        }

        /**
         * Finishes and removes the first app task whose base intent carries CATEGORY_LAUNCHER,
         * then stops looking.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        fun navToLauncherTask(appContext: Context) {
            val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (task in am.appTasks) {
                val baseIntent = task.taskInfo.baseIntent
                val categories = baseIntent.categories
                if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                    task.finishAndRemoveTask()
                    break
                }
            }
        }

        /**
         * Values passed as the LOCATION extra and forwarded to the analytics tracker.
         */
        enum class Locations(val type: String) {
            NEWS("news"),
            MAIN("main"),
            SEARCH("search"),
            PROJECT("project")
        }
    }
}

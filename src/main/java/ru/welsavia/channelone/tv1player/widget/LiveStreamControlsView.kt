/*
 * Drives the on-screen controls of a live stream, switching the progress bar, play and pause
 * buttons, program title, seek bar and option buttons between empty, loading, seek, play, pause
 * and hidden states. Each state method calls the base version first, then sets visibility. Taps go
 * to actionsListener, and a seek commit goes to seekBarListener as an absolute timestamp:
 * programStartTimeMs plus the bar's progress in seconds. The flags for the progress bar, title,
 * feedback and subtitles are read only when a state method runs, so changing one shows at the next
 * state switch. setProgramTimes must run before live ticks can move the seek bar.
 */
package ru.welsavia.channelone.tv1player.widget

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.TimeUtils
import ru.welsavia.channelone.tv1player.util.hide
import ru.welsavia.channelone.tv1player.util.show

class LiveStreamControlsView : BaseVideoControlsView {

    private lateinit var progressBar: ProgressBar
    private lateinit var playButton: ImageButton
    private lateinit var pauseButton: ImageButton
    private lateinit var qualityButton: ImageButton
    private lateinit var feedbackButton: ImageButton
    private lateinit var subtitlesButton: Button
    private lateinit var controlPanel: View

    lateinit var programTitlePanel: View
    private lateinit var programTitle: TextView
    lateinit var seekBar: SeekBar
    lateinit var startTime: TextView
    lateinit var endTime: TextView

    private lateinit var recordedBroadcasts: LinearLayout
    private lateinit var liveButton: LinearLayout
    private lateinit var watchFromBeginningButton: Button

    /**
     * The setters only store these flags, and the state methods read them. programTitleIsVisible
     * is also read once while the views are bound.
     */
    private var progressBarIsVisible = true
    private var programTitleIsVisible = true
    private var isFeedbackAvailable = true
    private var isHasSubtitles = false

    /**
     * Tracked by the focus listener. While the bar has D-pad focus, updateCurrentProgress skips
     * playback ticks so they do not pull the bar away from where the user is steering it.
     */
    private var isSeekBarOnFocus: Boolean = false
    /**
     * Held separately because setSeekBarInteractive can set it before the views are bound.
     * initializeViews then applies it. Its default of false leaves the bar disabled.
     */
    private var isSeekBarInteractionEnabled = false

    /**
     * Caches the last label written to the subtitles button so that setSubtitle skips unchanged
     * text. The empty and loading states reset it together with the button text.
     */
    private var currentSubtitleLabel: String? = null
    /**
     * Epoch milliseconds that seek bar position zero stands for. A value of zero or less means no
     * valid program times are set, and updateCurrentProgress then does nothing.
     */
    private var programStartTimeMs = 0L
    /**
     * Receives the absolute target time in milliseconds, not the bar's progress.
     */
    private var seekBarListener: ((startTime: Long) -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The four-argument View constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * The order matters: views must be bound before listeners are attached, and showEmptyState
     * writes to those views.
     */
    override fun initialize() {
        super.initialize()
        initializeViews()
        setupClickListeners()
        showEmptyState()
    }

    /**
     * Each lookup uses !!, so a layout missing any of these ids fails here and not later in a
     * state method.
     */
    fun initializeViews() {
        progressBar = findViewById<ProgressBar>(R.id.progress_bar)!!
        playButton = findViewById<ImageButton>(R.id.play_button)!!
        pauseButton = findViewById<ImageButton>(R.id.pause_button)!!
        controlPanel = findViewById<View>(R.id.seek_bar_panel)!!
        programTitlePanel = findViewById<View>(R.id.program_title_panel)!!
        qualityButton = findViewById<ImageButton>(R.id.qualityButton)!!
        feedbackButton = findViewById<ImageButton>(R.id.feedback_button)!!
        subtitlesButton = findViewById<Button>(R.id.subtitlesButton)!!
        programTitle = findViewById<TextView>(R.id.program_title)!!
        seekBar = findViewById<SeekBar>(R.id.seekbar)!!
        startTime = findViewById<TextView>(R.id.startTime)!!
        endTime = findViewById<TextView>(R.id.endTime)!!
        recordedBroadcasts = findViewById<LinearLayout>(R.id.recordedBroadcasts)!!
        liveButton = findViewById<LinearLayout>(R.id.go_live_button)!!
        watchFromBeginningButton = findViewById<Button>(R.id.watch_from_beginning_button)!!

        // Applies only a false value already set when the views are bound. Later changes to the
        // flag take effect through the play and pause states.
        if (!programTitleIsVisible) programTitlePanel.visibility = View.GONE

        seekBar.isEnabled = isSeekBarInteractionEnabled

        // On a TV the seek bar is moved with the D-pad, which does not fire onStopTrackingTouch.
        // Pressing center or enter commits the timestamp of the bar's current position.
        seekBar.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // The target is taken from the current progress, so pressing enter before moving
                // the bar commits the position it already shows.
                if (event.action == KeyEvent.ACTION_UP) {
                    seekBarListener?.invoke(programStartTimeMs + seekBar.progress * 1000L)
                    actionsListener.onStopTrackingTouch()
                }
                // Returning true consumes both the down and the up event of center or enter, so
                // the SeekBar does not also act on them. Other keys return false, so left and
                // right still move the bar.
                true
            } else {
                false
            }
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Dragging changes nothing by itself; only the release commits a seek.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = Unit

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Progress counts seconds. For example, a start of 5_000_000 ms and progress 90
                // give 5_090_000 ms. The 1000L keeps the product a Long.
                val targetTimestamp = programStartTimeMs + seekBar.progress * 1000L
                seekBarListener?.invoke(targetTimestamp)
                actionsListener.onStopTrackingTouch()
            }

        })
        seekBar.setOnFocusChangeListener { _, hasFocus -> isSeekBarOnFocus = hasFocus }
    }

    private fun setupClickListeners() {
        playButton.setOnClickListener { actionsListener.onPlayClick() }
        pauseButton.setOnClickListener { actionsListener.onPauseClick() }
        qualityButton.setOnClickListener { actionsListener.onQualityClick() }
        feedbackButton.setOnClickListener { actionsListener.onFeedbackClick() }
        subtitlesButton.setOnClickListener { actionsListener.onSubtitlesClick() }
        recordedBroadcasts.setOnClickListener { actionsListener.onRecordedBroadcastsClick() }
        watchFromBeginningButton.setOnClickListener { actionsListener.onWatchFromBeginningClick() }
    }

    /**
     * Leaves nothing visible and makes the background fully transparent. The null-safe call covers
     * a view that has no background drawable.
     */
    override fun showEmptyState() {
        super.showEmptyState()
        progressBar.hide()
        playButton.hide()
        pauseButton.hide()
        controlPanel.hide()
        programTitlePanel.hide()
        subtitlesButton.hide()
        qualityButton.hide()
        feedbackButton.hide()
        subtitlesButton.text = ""
        currentSubtitleLabel = ""
        background?.alpha = 0
    }

    /**
     * Only the progress bar and the play and pause buttons change. The panels keep whatever state
     * came before.
     */
    override fun showSeekState() {
        super.showSeekState()
        if (progressBarIsVisible) progressBar.visibility = View.VISIBLE
        else progressBar.hide()
        playButton.hide()
        pauseButton.hide()
    }

    /**
     * Shows the play button so the user can resume. On a TV, focus moves to it when
     * isEnabledRequestFocus is set, so the next center press resumes.
     */
    override fun showPauseState() {
        super.showPauseState()
        progressBar.hide()
        playButton.show()
        pauseButton.hide()
        controlPanel.show()
        seekBar.show()
        background?.alpha = 255
        if (programTitleIsVisible) programTitlePanel.show()
        if (isTvPlayer && isEnabledRequestFocus) {
            playButton.requestFocus()
        }
        // Shown in every pause state, even after setQualityButtonVisibility(false).
        qualityButton.show()
        if (isFeedbackAvailable) feedbackButton.show() else
            feedbackButton.hide()
        if (isHasSubtitles) subtitlesButton.show() else subtitlesButton.hide()
    }

    /**
     * Hides only the spinner; every other view keeps its current visibility.
     */
    override fun hideLoading() {
        Loggi.log(Log.DEBUG, "LiveStreamControlsView", "${LiveStreamControlsView::class.java.hashCode()} hideLoading")
        progressBar.hide()
    }

    override fun showLoading() {
        Loggi.log(Log.DEBUG, "LiveStreamControlsView", "${LiveStreamControlsView::class.java.hashCode()} showLoading")
        if (progressBarIsVisible) progressBar.show() else progressBar.hide()
        playButton.hide()
        pauseButton.hide()
        // INVISIBLE, unlike GONE, keeps the panel's layout space, so nearby views do not shift
        // while loading.
        controlPanel.visibility = View.INVISIBLE
        programTitlePanel.hide()
        subtitlesButton.hide()
        qualityButton.hide()
        feedbackButton.hide()
        subtitlesButton.text = ""
        currentSubtitleLabel = ""
        background?.alpha = 0
    }

    /**
     * Mirrors showPauseState with the buttons swapped: pause is shown and takes the TV focus.
     */
    override fun showPlayState() {
        super.showPlayState()
        Loggi.log(Log.DEBUG, "LiveStreamControlsView", "${LiveStreamControlsView::class.java.hashCode()} playState")
        progressBar.hide()
        playButton.hide()
        pauseButton.show()
        controlPanel.show()
        seekBar.show()
        background?.alpha = 255
        if (programTitleIsVisible) programTitlePanel.show()
        if (isTvPlayer && isEnabledRequestFocus) {
            pauseButton.requestFocus()
        }
        qualityButton.show()
        if (isFeedbackAvailable) feedbackButton.show() else feedbackButton.hide()
        if (isHasSubtitles) subtitlesButton.show() else subtitlesButton.hide()
    }

    /**
     * Uses INVISIBLE throughout, so the layout keeps its size. Unlike showLoading, it keeps the
     * subtitle label and its cache.
     */
    override fun hide() {
        super.hide()
        Loggi.log(Log.DEBUG, "LiveStreamControlsView", "${LiveStreamControlsView::class.java.hashCode()} hide")
        progressBar.visibility = View.INVISIBLE
        playButton.visibility = View.INVISIBLE
        pauseButton.visibility = View.INVISIBLE
        controlPanel.visibility = View.INVISIBLE
        seekBar.visibility = View.INVISIBLE
        subtitlesButton.visibility = View.INVISIBLE
        qualityButton.visibility = View.INVISIBLE
        if (isFeedbackAvailable) feedbackButton.visibility = View.INVISIBLE
        background?.alpha = 0
        if (programTitleIsVisible) programTitlePanel.visibility = View.INVISIBLE
    }

    override fun setSeekbarMax(max: Int) {
        seekBar.max = max
    }

    override fun setSeekbarProgress(progress: Int) {
        seekBar.progress = progress
    }

    /**
     * For example, with a start of 5_000_000 ms and a current time of 5_125_400 ms, integer
     * division gives progress 125. A time before the start or past seekBar.max leaves the bar
     * where it is.
     */
    override fun updateCurrentProgress(currentTimeMs: Long) {
        if (programStartTimeMs <= 0 || isSeekBarOnFocus) {
            return
        }
        val progress = (currentTimeMs - programStartTimeMs) / 1000
        if (progress < 0 || progress > seekBar.max) {
            return
        }
        setSeekbarProgress(progress.toInt())
    }

    /**
     * A null subtitle or a null label both map to an empty label, so the comparison treats them
     * alike.
     */
    override fun setSubtitle(subtitle: Subtitle?) {
        super.setSubtitle(subtitle)

        val newSubtitleLabel = subtitle?.label.orEmpty()
        if (newSubtitleLabel == currentSubtitleLabel) {
            return
        }

        currentSubtitleLabel = newSubtitleLabel
        subtitlesButton.text = newSubtitleLabel
    }

    /**
     * Changes visibility at once and also stores the flag, which the play and pause states use to
     * show or hide the button again.
     */
    override fun hasSubtitles(isHasSubtitles: Boolean) {
        subtitlesButton.setVisibility(if (isHasSubtitles) View.VISIBLE else View.GONE)
        this.isHasSubtitles = isHasSubtitles
        Loggi.log(Log.DEBUG, "LiveStreamControlsView", "hasSubtitles: $isHasSubtitles")
    }

    fun setFeedbackActivation(activated: Boolean) {
        // The activated state lets the button's drawable selector show a different look; the click
        // handling stays the same.
        feedbackButton.isActivated = activated
    }

    fun setFeedbackAvailabile(isFeedbackAvailable: Boolean) {
        this.isFeedbackAvailable = isFeedbackAvailable
    }

    /**
     * Takes effect at once, but the next play or pause state shows the button again.
     */
    override fun setQualityButtonVisibility(visible: Boolean) {
        qualityButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setProgramTitle(programTitle: String) {
        this.programTitle.text = programTitle
    }

    fun setProgramTitleIsVisible(programTitleIsVisible: Boolean) {
        this.programTitleIsVisible = programTitleIsVisible
    }

    /**
     * Sets the seek bar's origin and its range in seconds. For example, 10:00 to 11:30 gives a max
     * of 5400. Unparsable or reversed times reset the origin to zero, which stops progress
     * updates, and show the placeholder labels.
     */
    fun setProgramTimes(program: Program) {
        val start = TimeUtils.iso8601ToUtcMillis(program.start_dt_iso8601)
        val end = TimeUtils.iso8601ToUtcMillis(program.stop_dt_iso8601)

        if (start != null && end != null && start < end) {
            programStartTimeMs = start
            seekBar.max = ((end - start) / 1000).toInt()
            this.startTime.text = TimeUtils.formatMillisToTimeString(start)
            this.endTime.text = TimeUtils.formatMillisToTimeString(end)
        } else {
            programStartTimeMs = 0
            seekBar.max = 0
            this.startTime.text = "--:--"
            this.endTime.text = "--:--"
        }
    }

    /**
     * Writes the label directly; the next setProgramTimes overwrites it.
     */
    fun setEndTime(endTime: String) {
        this.endTime.text = endTime
    }

    fun setStartTime(startTime: String) {
        this.startTime.text = startTime
    }

    fun setProgressBarVisibility(progressBarIsVisible: Boolean) {
        this.progressBarIsVisible = progressBarIsVisible
    }

    fun setVodAvailable(isVodAvailable: Boolean) {
        recordedBroadcasts.visibility = if (isVodAvailable) View.VISIBLE else View.GONE
    }

    /**
     * Replaces any earlier listener; only one receives seek commits.
     */
    fun setSeekbarListener(listener: (startTime: Long) -> Unit) {
        seekBarListener = listener
    }

    /**
     * Writes to seekBar directly, so it needs the views to be bound first.
     */
    fun setSeekBarInteractive(isEnabled: Boolean) {
        isSeekBarInteractionEnabled = isEnabled
        seekBar.isEnabled = isEnabled
    }

    fun showLiveButton(isVisible: Boolean) {
        liveButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setWatchFromBeginningButtonVisible(isVisible: Boolean) {
        watchFromBeginningButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Besides the view's own flag, only the progress bar, the play and pause buttons and the
     * control panel change. setEnabled on a container does not reach its children, so the seek bar
     * and the other buttons keep their own state.
     */
    override fun enable() {
        isEnabled = true
        Loggi.log(Log.DEBUG, "LiveStreamControlsView", "enable")
        setEnabledState(true)
    }

    override fun disable() {
        isEnabled = false
        Loggi.log(Log.DEBUG, "LiveStreamControlsView", "disable")
        setEnabledState(false)
    }

    private fun setEnabledState(isEnabled: Boolean) {
        progressBar.isEnabled = isEnabled
        playButton.isEnabled = isEnabled
        pauseButton.isEnabled = isEnabled
        controlPanel.isEnabled = isEnabled
    }
}

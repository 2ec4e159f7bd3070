/*
 * Extends the Leanback transport-control glue for a Media3 player adapter: it builds the
 * controls-row presenter, fills in the secondary actions, and replaces D-pad seeking on the
 * focused progress bar with a step seek that speeds up on repeated presses. Action clicks and key
 * presses both end in rewind or fastForward, which share the seek-speed state, seek the adapter
 * and then call the onSeekUpdated hook. Progress, buffer and duration updates all read one
 * timeline snapshot, and they are skipped while the base glue's own seek UI is active. The
 * presenter field is set only once onCreateRowPresenter runs, so the window-coordinate helpers
 * return -1 before then.
 */
package ru.obsavel.android.tv.player.component

import android.content.Context
import android.view.KeyEvent
import android.view.View

import androidx.leanback.media.PlaybackTransportControlGlue
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.PlaybackControlsRow
import androidx.leanback.widget.PlaybackRowPresenter
import androidx.media3.ui.leanback.LeanbackPlayerAdapter

import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.player.PlayerActivity

@Suppress("TooManyFunctions")
open class BasePlaybackTransportControlGlue(
    context: Context,
    adapter: LeanbackPlayerAdapter,
    closedCaptioningSelected: Boolean,
    private val actionListener: OnActionClickedListener,
    private val feedbackEnabled: Boolean = true,
) :
    PlaybackTransportControlGlue<LeanbackPlayerAdapter>(context, adapter) {
    /**
     * Holds the presenter built in onCreateRowPresenter so that the buffer and geometry calls can
     * reach it; it stays null until then.
     */
    private var bufferRowPresenter: PlaybackTransportRowPresenterBlueProgress? = null

    internal val pipAction: PlaybackControlsRow.PictureInPictureAction by lazy {
        PlaybackControlsRow.PictureInPictureAction(context)
    }
    internal val closedCaptioningAction: PlaybackControlsRow.ClosedCaptioningAction by lazy {
        PlaybackControlsRow.ClosedCaptioningAction(context).apply {
            // Index 1 shows the selected captions state and 0 the unselected one, so the button
            // starts out matching the caller's flag.
            index = if (closedCaptioningSelected) 1 else 0
        }
    }
    internal val settingsAction: SettingsAction by lazy {
        SettingsAction(context)
    }
    internal val likeAction: PlaybackControlsRow.ThumbsUpAction by lazy {
        PlaybackControlsRow.ThumbsUpAction(context)
    }
    internal val dislikeAction: PlaybackControlsRow.ThumbsDownAction by lazy {
        PlaybackControlsRow.ThumbsDownAction(context)
    }
    internal val likeDislikeButtonsManager: LikeDislikeButtonsManager by lazy {
        LikeDislikeButtonsManager(context)
    }
    
    internal val fastForwardAction: PlaybackControlsRow.FastForwardAction by lazy {
        PlaybackControlsRow.FastForwardAction(context, 1)
    }

    internal val rewindAction: PlaybackControlsRow.RewindAction by lazy {
        PlaybackControlsRow.RewindAction(context, 1)
    }

    internal val skipPreviousAction: PlaybackControlsRow.SkipPreviousAction by lazy {
        PlaybackControlsRow.SkipPreviousAction(context)
    }
    internal val skipNextAction: PlaybackControlsRow.SkipNextAction by lazy {
        PlaybackControlsRow.SkipNextAction(context)
    }

    internal val debugAction: DebugAction by lazy {
        DebugAction(context)
    }

    private val feedbackAction: FeedbackAction by lazy {
        FeedbackAction(context)
    }


    /**
     * seekMultiply scales the 30000 ms seekDelta: at 0.2 a step is 6000 ms. seekClickTime and
     * lastSeekDirection decide whether the next press continues the speed-up or resets it.
     */
    private var seekMultiply = 0.2
    private val baseSeekSpeed = 0.2
    private val seekDelta = 30000L
    private val maxSeekSpeed = 10.0
    private var seekClickTime = 0L
    private val seekInterval = 600
    private var lastSeekDirection = true

    override fun onCreateRowPresenter(): PlaybackRowPresenter {
        val presenter = PlaybackTransportRowPresenterBlueProgress()
        presenter.setDescriptionPresenter(BasePlaybackTransportControlGlueDetailsPresenter())
        bufferRowPresenter = presenter
        return presenter
    }

    override fun onActionClicked(action: Action) {
        // Let the base glue handle the action first, then apply the custom handling.
        super.onActionClicked(action)
        dispatchAction(action)
    }

    /**
     * Rewind and fast-forward are handled here and never reach actionListener; every other action
     * is forwarded to it.
     */
    private fun dispatchAction(action: Action) {
        if (action == rewindAction) {
            rewind()
        } else if (action == fastForwardAction) {
            fastForward()
        } else {
            actionListener?.onActionClicked(action)
        }

        // Other multi-state actions such as captions or thumbs step to their next index and
        // redraw. Rewind and fast-forward are left out so their index stays put, and play/pause is
        // left to the base glue.
        if (action is PlaybackControlsRow.MultiAction && action != rewindAction
            && action != fastForwardAction && action !is PlaybackControlsRow.PlayPauseAction
        ) {
            action.nextIndex()
            val primaryActionsAdapter =
                controlsRow?.primaryActionsAdapter as? ArrayObjectAdapter
            val secondaryActionsAdapter =
                controlsRow?.secondaryActionsAdapter as? ArrayObjectAdapter
            // The primary row is checked first. Otherwise the secondary adapter is tried, and
            // notifyActionChanged quietly ignores a null adapter or an action it does not hold.
            if (primaryActionsAdapter != null && primaryActionsAdapter.indexOf(action) >= 0) {
                notifyActionChanged(
                    action,
                    primaryActionsAdapter
                )
            } else {
                notifyActionChanged(
                    action,
                    secondaryActionsAdapter
                )
            }
        }
    }

    private fun notifyActionChanged(
        action: PlaybackControlsRow.MultiAction,
        adapter: ArrayObjectAdapter?
    ) {
        if (adapter != null) {
            val index = adapter.indexOf(action)
            if (index >= 0) {
                // A one-item range change rebinds just that button, so its new icon shows.
                adapter.notifyArrayItemRangeChanged(index, 1)
            }
        }
    }

    /**
     * The indexOf checks keep repeated calls from adding duplicates. Picture-in-picture is added
     * only when the context supports it, debug only in dev mode, and feedback only when enabled.
     */
    override fun onCreateSecondaryActions(adapter: ArrayObjectAdapter) {
        if (adapter.indexOf(settingsAction) == -1) {
            adapter.add(settingsAction)
        }
        if (context.isPipCompatible() && adapter.indexOf(pipAction) == -1) {
            adapter.add(pipAction)
        }
        if (SettingsRepository.instance.isDevMode) {
            if (adapter.indexOf(debugAction) == -1) {
                adapter.add(debugAction)
            }
        }
        if (feedbackEnabled && adapter.indexOf(feedbackAction) == -1) {
            adapter.add(feedbackAction)
        }
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // The override acts only when the progress bar inside v has focus; all other focus goes to
        // the default handling.
        if (!isProgressBarFocused(v)) {
            return super.onKey(v, keyCode, event)
        }
        // A key counts as held after more than five auto-repeats. The first ACTION_DOWN of a short
        // press returns false, so a tap seeks once when the key is released, while a held key
        // seeks on each later repeat.
        val isLongPress = event.repeatCount > 5
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (event.action != KeyEvent.ACTION_DOWN || isLongPress) {
                    rewind(isLongPress)
                    true
                } else {
                    false
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (event.action != KeyEvent.ACTION_DOWN || isLongPress) {
                    fastForward(isLongPress)
                    true
                } else {
                    false
                }
            }
            else -> super.onKey(v, keyCode, event)
        }
    }

    override fun onPlayCompleted() {
        super.onPlayCompleted()
        (context as? PlayerActivity?)?.finish()
    }

    /**
     * Unlike the override above, this overload finishes the activity before the base completion
     * handling runs, and the caller can skip finishing.
     */
    fun onPlayCompleted(finishActivity: Boolean = true) {
        if (finishActivity) {
            (context as? PlayerActivity?)?.finish()
        }
        super.onPlayCompleted()
    }

    // Track skipping is disabled.
    override fun next() {}

    override fun previous() {}

    private fun fastForward(isLongPress: Boolean = false) {
        seekSpeedUpdate(false, isLongPress)
        // A negative duration means the length is unknown, so no forward seek is done. Otherwise
        // the target is clamped to the duration.
        if (playerAdapter.duration > -1) {
            val newPosition = (currentPosition + (seekDelta * seekMultiply).toLong())
                .coerceAtMost(playerAdapter.duration)
            playerAdapter.seekTo(newPosition)
            onSeekUpdated(newPosition, playerAdapter.duration)
        }
    }

    private fun rewind(isLongPress: Boolean = false) {
        seekSpeedUpdate(true, isLongPress)
        // Rewind needs no duration and only clamps at zero.
        val newPosition = (currentPosition - (seekDelta * seekMultiply).toLong())
            .coerceAtLeast(0L)
        playerAdapter.seekTo(newPosition)
        onSeekUpdated(newPosition, playerAdapter.duration)
    }

    /**
     * Worked example on a one-hour video: a first press resets the multiplier to 0.2 and raises it
     * to 0.4, giving a 12000 ms step. Another press in the same direction within 600 ms makes it
     * 0.6, or 18000 ms. A held key adds only 0.05 per repeat. For media of five minutes or less
     * the multiplier stays at 0.2 (6000 ms), and growth stops once it reaches 10.
     */
    private fun seekSpeedUpdate(backSeek: Boolean, isLongPress: Boolean = false) {
        if (System.currentTimeMillis() - seekClickTime > seekInterval || lastSeekDirection != backSeek) {
            seekMultiply = baseSeekSpeed
        }
        if (seekMultiply < maxSeekSpeed && playerAdapter.duration > 5 * 60 * 1000L) {
            seekMultiply += if (isLongPress) (baseSeekSpeed / 4f) else baseSeekSpeed
        }
        seekClickTime = System.currentTimeMillis()
        lastSeekDirection = backSeek
    }

    /**
     * No-op hook for subclasses; it receives the already clamped target position.
     */
    open fun onSeekUpdated(position: Long, totalDurationMs: Long) {

    }

    fun getSeekBarWindowTopY(): Int {
        return bufferRowPresenter?.getSeekBarWindowTopY() ?: -1
    }

    fun getSeekThumbWindowX(positionMs: Long, totalDurationMs: Long): Int {
        // With duration 120000, position 30000 gives a fraction of 0.25. Positions outside the
        // range are clamped, and a non-positive duration returns -1.
        if (totalDurationMs <= 0L) return -1

        val progressFraction =
            (positionMs.coerceIn(0L, totalDurationMs).toFloat() / totalDurationMs.toFloat())
        return bufferRowPresenter?.getSeekThumbWindowX(progressFraction) ?: -1
    }

    override fun onUpdateProgress() {
        super.onUpdateProgress()
        // During a base-glue seek, writing the player position would override the scrub position
        // shown on the bar.
        if (isSeekInProgress()) return
        resolveControlsRowTimelineState().also { state ->
            controlsRow?.setDuration(state.durationMs)
            controlsRow?.setCurrentPosition(state.currentPositionMs)
            // The custom presenter draws its own buffer bar, so it receives the buffered position
            // and duration separately from the row.
            bufferRowPresenter?.updateBufferProgress(state.bufferedPositionMs, state.durationMs)
        }
    }

    override fun onUpdateBufferedProgress() {
        super.onUpdateBufferedProgress()
        controlsRow?.setBufferedPosition(resolveControlsRowTimelineState().bufferedPositionMs)
    }

    override fun onUpdateDuration() {
        super.onUpdateDuration()
        controlsRow?.setDuration(resolveControlsRowTimelineState().durationMs)
    }

    /**
     * Subclasses can override this to supply other timeline values. The default reads the position
     * and duration from the adapter and the buffered position straight from its Media3 player.
     */
    protected open fun resolveControlsRowTimelineState(): ControlsRowTimelineState {
        val adapter = playerAdapter as LeanbackPlayerAdapter
        return ControlsRowTimelineState(
            currentPositionMs = adapter.getCurrentPosition(),
            bufferedPositionMs = adapter.player.bufferedPosition,
            durationMs = adapter.getDuration(),
        )
    }

    private fun isProgressBarFocused(view: View?): Boolean {
        // True only when the given view's subtree holds the progress bar and that bar has focus.
        return view?.findViewById<View?>(R.id.playback_progress)?.hasFocus() == true
    }

    // Reads the base glue's private seek state via reflection; any failure counts as "not seeking".
    private fun isSeekInProgress(): Boolean {
        return runCatching {
            // If the field names stop matching the base class, getDeclaredField throws,
            // runCatching returns false, and progress updates keep running during seeks.
            val seekUiClientField = PlaybackTransportControlGlue::class.java.getDeclaredField("mPlaybackSeekUiClient")
                .apply { isAccessible = true }
            // A null seek client means no seek UI exists yet, so the method returns false from
            // here.
            val seekUiClient = seekUiClientField.get(this) ?: return false
            val isSeekField = seekUiClient.javaClass.getDeclaredField("mIsSeek").apply { isAccessible = true }
            isSeekField.getBoolean(seekUiClient)
        }.getOrDefault(false)
    }

    /**
     * One snapshot of the timeline, in milliseconds, shared by the progress, buffer and duration
     * updates.
     */
    data class ControlsRowTimelineState(
        val currentPositionMs: Long,
        val bufferedPositionMs: Long,
        val durationMs: Long,
    )
}

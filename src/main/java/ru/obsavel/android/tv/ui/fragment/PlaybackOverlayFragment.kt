/*
 * Tracks the playback position without reading the player. It stores the last known position and
 * the elapsed-realtime moment it was set, and adds the time that has passed while playing. Every
 * control (play/pause, seek, skip) becomes a call to onFragmentPlayPause on the attached activity,
 * and the controls row's position and play/pause icon are updated here to match. The listener
 * exists only between onAttach and onDetach, so calls outside that window change local state but
 * reach no activity.
 */
package ru.obsavel.android.tv.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import androidx.leanback.app.PlaybackSupportFragment
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ControlButtonPresenterSelector
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.PlaybackControlsRow
import androidx.leanback.widget.PlaybackControlsRowPresenter
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.tv.ui.activity.PlaybackOverlayActivity

/**
 * Transport controls of the legacy PlaybackOverlayActivity. The activity owns the video view; this
 * fragment keeps the controls row and asks the activity to play, pause or seek through
 * [FragmentActionListener]. Next and previous walk [PlaybackOverlayActivity.related].
 */
class PlaybackOverlayFragment : PlaybackSupportFragment() {

    interface FragmentActionListener {
        fun onFragmentPlayPause(video: Video?, position: Int, playPause: Boolean?)
        fun updateMetadata(video: Video?)
        fun OpenCloseCaptions(show: Boolean)
    }

    private var listener: FragmentActionListener? = null
    private lateinit var controlsRow: PlaybackControlsRow
    private lateinit var primaryActions: ArrayObjectAdapter
    private lateinit var playPauseAction: PlaybackControlsRow.PlayPauseAction
    private var isPlaying = false

    // The position the activity last played from, and when; the current one is derived from them.
    private var basePositionMs = 0L
    private var startedAtMs = 0L

    /**
     * Read fresh on each use, so the controls follow whatever video the activity holds now. It is
     * null when the host is not a PlaybackOverlayActivity.
     */
    private val video: Video?
        get() = (activity as? PlaybackOverlayActivity)?.video

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves the listener null, so the controls
        // only update the row.
        listener = context as? FragmentActionListener
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        playPauseAction = PlaybackControlsRow.PlayPauseAction(context)
        primaryActions = ArrayObjectAdapter(ControlButtonPresenterSelector()).apply {
            add(PlaybackControlsRow.SkipPreviousAction(context))
            add(PlaybackControlsRow.RewindAction(context))
            add(playPauseAction)
            add(PlaybackControlsRow.FastForwardAction(context))
            add(PlaybackControlsRow.SkipNextAction(context))
        }
        controlsRow = PlaybackControlsRow(video).apply { primaryActionsAdapter = primaryActions }
        val rowPresenter = PlaybackControlsRowPresenter().apply {
            onActionClickedListener = OnActionClickedListener { action -> onAction(action) }
        }
        adapter = ArrayObjectAdapter(ClassPresenterSelector().addClassPresenter(PlaybackControlsRow::class.java, rowPresenter))
            .apply { add(controlsRow) }
        // The activity starts playback itself when it resumes.
        basePositionMs = video?.position ?: 0L
        startedAtMs = SystemClock.elapsedRealtime()
        isPlaying = true
        // Shows the pause icon, to match isPlaying set just above.
        playPauseAction.index = PlaybackControlsRow.PlayPauseAction.INDEX_PAUSE
    }

    private fun onAction(action: Action) {
        when (action) {
            // Matched by identity, since there is a single PlayPauseAction instance; the other
            // buttons are matched by type.
            playPauseAction -> togglePlayback(!isPlaying)
            is PlaybackControlsRow.RewindAction -> fastSeek(false)
            is PlaybackControlsRow.FastForwardAction -> fastSeek(true)
            is PlaybackControlsRow.SkipPreviousAction -> prev()
            is PlaybackControlsRow.SkipNextAction -> next()
        }
    }

    /** Stop also closes the player; keyCode only tells which key asked. */
    fun togglePlayback(play: Boolean, stop: Boolean = false, keyCode: Int = 0) {
        // The position is read before isPlaying and the clock change, so the time played up to now
        // is counted.
        val position = currentPositionMs()
        listener?.onFragmentPlayPause(video, position.toInt(), play && !stop)
        // Rebases the clock, so later reads measure from this moment.
        basePositionMs = position
        startedAtMs = SystemClock.elapsedRealtime()
        // stop forces the paused state. Example: play=true with stop=true sends false to the
        // listener, pauses here and then finishes the activity.
        isPlaying = play && !stop
        playPauseAction.index = if (isPlaying) PlaybackControlsRow.PlayPauseAction.INDEX_PAUSE else PlaybackControlsRow.PlayPauseAction.INDEX_PLAY
        // Only the play/pause cell is rebound, so its new icon is drawn.
        primaryActions.notifyArrayItemRangeChanged(primaryActions.indexOf(playPauseAction), 1)
        controlsRow.currentPosition = position
        if (stop) activity?.finish()
    }

    fun fadeInOutControls() {
        tickle()
    }

    fun fastSeek(forward: Boolean) {
        // Example: a rewind at 4000 ms gives -6000, which is clamped to 0; a fast-forward from
        // 4000 ms gives 14000.
        val position = (currentPositionMs() + if (forward) SEEK_STEP_MS else -SEEK_STEP_MS).coerceAtLeast(0L)
        basePositionMs = position
        startedAtMs = SystemClock.elapsedRealtime()
        controlsRow.currentPosition = position
        // Every seek asks the listener to play from the new position, and the local state is set
        // to playing.
        listener?.onFragmentPlayPause(video, position.toInt(), true)
        isPlaying = true
    }

    fun next() = playRelated(1)

    fun prev() = playRelated(-1)

    /** Called at the end of the content: true when nothing follows it in [PlaybackOverlayActivity.related]. */
    fun onComplete(): Boolean {
        isPlaying = false
        // A move to the next item returns false here, which tells the caller that playback goes
        // on.
        return !playRelated(1)
    }

    private fun playRelated(step: Int): Boolean {
        val related = PlaybackOverlayActivity.related
        // The current item is found by url, giving -1 when no entry has the current video's url.
        val index = related.indexOfFirst { it.url == video?.url }
        // Example: index 2 with step -1 targets entry 1. Stepping past either end gives null and
        // false, and so does a video that is not in the list.
        val target = related.getOrNull(index + step) ?: return false
        if (index < 0) return false
        // The neighbour is played from its start.
        listener?.onFragmentPlayPause(target, 0, true)
        return true
    }

    /**
     * Example: with a base of 30000 ms and playback started 5000 ms ago, this gives 35000; while
     * paused, it stays at 30000.
     */
    private fun currentPositionMs(): Long =
        if (isPlaying) basePositionMs + (SystemClock.elapsedRealtime() - startedAtMs) else basePositionMs

    private companion object {
        /**
         * Each rewind or fast-forward press moves ten seconds.
         */
        const val SEEK_STEP_MS = 10_000L
    }
}

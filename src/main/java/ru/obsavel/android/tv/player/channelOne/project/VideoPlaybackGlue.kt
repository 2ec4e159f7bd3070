/*
 * Sets up Leanback transport controls for the player: rewind and fast-forward go in the primary
 * row, and settings plus closed captioning, when the factory has captions, go in the secondary
 * row. A background job stored on the factory collects isHasNextFlow and posts updateActions to
 * the UI thread, so the skip-next button tracks whether a next video exists. When playback
 * completes near the end and a next video exists, the glue saves the position and plays it.
 */
package ru.obsavel.android.tv.player.channelOne.project

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnActionClickedListener
import androidx.media3.ui.leanback.LeanbackPlayerAdapter

import ru.obsavel.android.dao.api.onBackground
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.component.BasePlaybackTransportControlGlue

class VideoPlaybackGlue(
    private val factory: VideoFactory,
    private val activity: PlayerActivity,
    autoPlay: Boolean,
    adapter: LeanbackPlayerAdapter,
    isSeekable: Boolean,
    listener: OnActionClickedListener
) : BasePlaybackTransportControlGlue(activity, adapter, isSeekable, listener, autoPlay) {
    init {
        factory.jobNextTransition = onBackground {
            factory.isHasNextFlow.collect {
                activity.runOnUiThread { updateActions(false, it) }
            }
        }
    }

    override fun onCreatePrimaryActions(adapter: ArrayObjectAdapter) {
        super.onCreatePrimaryActions(adapter)
        adapter.run {
            add(rewindAction)
            add(fastForwardAction)
        }
    }

    override fun onCreateSecondaryActions(adapter: ArrayObjectAdapter) {
        adapter.run {
            add(settingsAction)
            if (factory.hasCaption) add(closedCaptioningAction)
        }
        super.onCreateSecondaryActions(adapter)
    }

    override fun onPlayCompleted() {
        // Видео досмотрено до последних 5 секунд
        val nearEnd = activity.player.let {
            val duration = it.duration
            val position = it.currentPosition
            // A non-positive duration never counts as near the end; with a duration of 60000 ms,
            // any position from 55000 does.
            duration > 0 && position >= duration - 5000
        }
        if (nearEnd && factory.isHasNextFlow.value) {
            factory.saveVideoPosition(activity)
            factory.playNextVideo()
        }
        // Passes true only when near the end with no next video, and false in every other case,
        // including right after starting the next one.
        onPlayCompleted(nearEnd && !factory.isHasNextFlow.value)
    }

    fun updateActions(hasPrevious: Boolean, hasNext: Boolean) {
        (controlsRow?.primaryActionsAdapter as? ArrayObjectAdapter)?.run {
            if (hasPrevious) {
                if (indexOf(skipPreviousAction) == -1) {
                    // When skip-next is present, skip-previous is inserted one slot before the end
                    // so that it stays ahead of skip-next.
                    if (indexOf(skipNextAction) != -1) add(size() - 1, skipPreviousAction)
                    else add(skipPreviousAction)
                }
            } else remove(skipPreviousAction)
            if (hasNext) {
                if (indexOf(skipNextAction) == -1) add(skipNextAction)
            } else remove(skipNextAction)
            val count = if (hasNext && hasPrevious) 2 else if (!hasNext && !hasPrevious) 0 else 1
            // Assumes the skip buttons start at index 3; when both are shown, items 3 and 4 are
            // refreshed.
            if (count > 0) notifyItemRangeChanged(3, count)
        }
    }
}

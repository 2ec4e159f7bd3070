/*
 * Hosts a media3 view and lazily builds one ExoPlayer on the shared DefaultTrackSelector, which
 * callers also use to set track parameters. Trackers added through addStatisticTracker are bound
 * to that player and released together with it.
 */
package ru.obsavel.android.player.core.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import ru.obsavel.android.player.core.statistics.PlayerTracker

/**
 * The legacy player's video surface: a media3 view without controls (the activity draws its own)
 * showing [player], which is made on first use. The statistics trackers added follow that player
 * until [release].
 */
@OptIn(UnstableApi::class)
class PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val surface = androidx.media3.ui.PlayerView(context).apply { useController = false }
    private val trackers = mutableListOf<PlayerTracker>()

    /**
     * Lazy, so the player built on first access and outside callers always share this one selector
     * instance.
     */
    val trackSelector: DefaultTrackSelector by lazy { DefaultTrackSelector(context) }

    val player: ExoPlayer by lazy {
        ExoPlayer.Builder(context).setTrackSelector(trackSelector).build().also { surface.player = it }
    }

    init {
        addView(surface, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun addStatisticTracker(tracker: PlayerTracker) {
        trackers += tracker
        // Reading player here builds it if needed, so adding a tracker before any playback also
        // creates the player.
        tracker.setupPlayer(player)
    }

    /** Stops the trackers and frees the player. */
    fun release() {
        // Trackers are released and dropped before the player is released, so none of them
        // outlives it.
        trackers.forEach { it.release() }
        trackers.clear()
        surface.player = null
        player.release()
    }
}

/*
 * Keeps at most one preloaded item per slot, either running in media3's preload manager or waiting
 * for admission. preload sets the slot's load range, then starts or parks the item; consume hands
 * the source over. Memory-mode and phase changes re-check waiting slots, and CRITICAL memory parks
 * running ones.
 */
package ru.obsavel.android.tv.player.preload

import android.app.ActivityManager
import android.content.Context
import android.os.SystemClock
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager
import androidx.media3.exoplayer.upstream.BandwidthMeter
import ru.obsavel.android.tv.util.playback.PlaybackConfig
import ru.obsavel.android.tv.util.playback.PlaybackMemoryMode

/**
 * Preloads one source per [PreloadSlot] through media3's DefaultPreloadManager. A slot asked for
 * while [PreloadAdmissionPolicy] refuses it waits, and is started once the phase or memory allows.
 */
@UnstableApi
class PlayerPreloadController(
    private val context: Context,
    mediaSourceFactory: MediaSource.Factory,
    bandwidthMeter: BandwidthMeter,
    private val isLongFormContent: Boolean = true,
) {
    enum class PlaybackPhase {
        STARTUP,
        CONTENT_STEADY,
        AD_PLAYBACK,
        TRANSITION,
    }

    /**
     * Keyed by slot ordinal, the same number given to the manager as ranking index, so the two
     * match.
     */
    private val statusControl = SlotTargetPreloadStatusControl()
    private val preloadManager = DefaultPreloadManager.Builder(context, statusControl)
        .setMediaSourceFactory(mediaSourceFactory)
        .setBandwidthMeter(bandwidthMeter)
        .build()

    /**
     * A slot is in at most one of these maps; only active items have been added to the manager.
     */
    private val active = HashMap<PreloadSlot, MediaItem>()
    private val pending = HashMap<PreloadSlot, MediaItem>()
    private var memoryMode = PlaybackMemoryMode.NORMAL
    private var phase = PlaybackPhase.STARTUP
    /**
     * Measured from construction until the next STARTUP phase; the policy receives the elapsed
     * time.
     */
    private var playbackStartMs = SystemClock.elapsedRealtime()
    /**
     * Read at each admission check; setting it re-checks no pending slot.
     */
    var isLastInPlaylist = false

    fun preload(slot: PreloadSlot, publicMediaItem: MediaItem, networkProfile: PlaybackConfig.NetworkProfile?) {
        // Drops any earlier item for the slot, so repeating the call replaces it.
        cancel(slot)
        // A slow network loads half as far ahead, so preloading does not starve the content.
        val slow = networkProfile != null && networkProfile < PlaybackConfig.NetworkProfile.GOOD
        // A null profile counts as fast. Example: a policy multiplier of 1 on a slow network gives
        // 5000 × 0.5 = 2500 ms.
        val multiplier = PreloadAdmissionPolicy.INSTANCE.preloadMultiplier(slot, memoryMode) * (if (slow) 0.5f else 1f)
        statusControl.setStatus(
            slot.ordinal,
            DefaultPreloadManager.PreloadStatus.specifiedRangeLoaded((PRELOAD_RANGE_MS * multiplier).toLong()),
        )
        if (isAllowed(slot)) {
            start(slot, publicMediaItem)
        } else {
            pending[slot] = publicMediaItem
        }
    }

    /** The preloaded source of the slot, handed over once; null when none is ready. */
    fun consume(slot: PreloadSlot): MediaSource? {
        // A slot that is only waiting yields null, and is dropped so it never starts later.
        pending.remove(slot)
        val item = active.remove(slot) ?: return null
        val source = preloadManager.getMediaSource(item)
        if (source == null) preloadManager.remove(item)
        statusControl.clear(slot.ordinal)
        return source
    }

    fun cancel(slot: PreloadSlot) {
        pending.remove(slot)
        active.remove(slot)?.let { preloadManager.remove(it) }
        statusControl.clear(slot.ordinal)
    }

    fun setMemoryMode(mode: PlaybackMemoryMode) {
        memoryMode = mode
        if (mode == PlaybackMemoryMode.CRITICAL) {
            // Under critical pressure every preloaded source is dropped and kept for later.
            active.toMap().forEach { (slot, item) ->
                active.remove(slot)?.let { preloadManager.remove(it) }
                // Iterating a copy lets active shrink inside the loop; the status range stays set
                // for a later start.
                pending[slot] = item
            }
        } else {
            maybeActivatePendingPreloads()
        }
    }

    fun setPhase(phase: PlaybackPhase) {
        // Only STARTUP restarts the clock; other phases keep counting from it.
        if (phase == PlaybackPhase.STARTUP) playbackStartMs = SystemClock.elapsedRealtime()
        this.phase = phase
        maybeActivatePendingPreloads()
    }

    fun release() {
        active.clear()
        pending.clear()
        preloadManager.release()
    }

    private fun start(slot: PreloadSlot, item: MediaItem) {
        active[slot] = item
        // The ordinal is the manager's ranking index; invalidate makes it re-evaluate and start
        // loading.
        preloadManager.add(item, slot.ordinal)
        preloadManager.invalidate()
    }

    private fun maybeActivatePendingPreloads() {
        // Resuming content comes first, then the next item, then ads.
        pending.entries
            .sortedBy { rank(it.key) }
            .filter { isAllowed(it.key) }
            .forEach { (slot, item) ->
                pending.remove(slot)
                // sortedBy and filter build a copy before any start, so removing from pending
                // while iterating is allowed.
                start(slot, item)
            }
    }

    /**
     * Unlike ordinal order, CONTENT_RESUME ranks before NEXT_IN_PLAYLIST; both ad slots tie and
     * keep the map's order.
     */
    private fun rank(slot: PreloadSlot) = when (slot) {
        PreloadSlot.CONTENT_RESUME -> 0
        PreloadSlot.NEXT_IN_PLAYLIST -> 1
        else -> 2
    }

    private fun isAllowed(slot: PreloadSlot): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo().also { activityManager.getMemoryInfo(it) }
        return PreloadAdmissionPolicy.INSTANCE.isSlotAllowed(
            slot,
            memoryMode,
            memoryInfo.availMem,
            memoryInfo.threshold,
            phase,
            SystemClock.elapsedRealtime() - playbackStartMs,
            isLongFormContent,
            isLastInPlaylist,
        )
    }

    private companion object {
        const val PRELOAD_RANGE_MS = 5_000L
    }
}

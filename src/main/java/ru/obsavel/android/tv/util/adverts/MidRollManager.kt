/*
 * The ad always goes in at playlist index 1 and the content is index 0. setNewVideo stores the
 * VAST and content item and preloads the ad, playAd uses that preload or builds the item anew, and
 * the listener added in init calls resumeContentAfterAd on STATE_ENDED, which starts the preload
 * again for the next break. release removes the listener and cancels the preload.
 */
package ru.obsavel.android.tv.util.adverts

import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import ru.obsavel.android.tv.player.preload.PlayerPreloadController
import ru.obsavel.android.tv.player.preload.PreloadSlot
import ru.obsavel.android.tv.util.logs.MidRolls
import ru.obsavel.android.tv.util.playback.PlaybackConfig

/**
 * Plays a mid-roll VAST as a second playlist item and returns to the content position after it,
 * the way AdvertisementManager does for pause-rolls. The countdown (AdCountdownHelper) or the live
 * ad windows (FadvertsManager) decide when playAd runs.
 */
class MidRollManager(
    private val player: ExoPlayer,
    private val preloadController: PlayerPreloadController,
    private val networkProfileProvider: () -> PlaybackConfig.NetworkProfile? = { null },
) {
    private var adsVast: String? = null
    private var contentMediaItem: MediaItem? = null
    // isAdPlaying is true from playAd until the ad ends; wasPlayingAd is set with it and never
    // cleared here, so it only records that an ad ran.
    var isAdPlaying = false
    var wasPlayingAd = false
    // Content position in milliseconds, read when the ad starts and sought back to afterwards.
    var contentPosition: Long = 0
    private var isEnabled = true

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED && isAdPlaying) {
                MidRolls.End()
                resumeContentAfterAd()
            }
        }
    }

    init {
        player.addListener(playerListener)
    }

    // A null VAST yields no ad item, so the earlier preload is cancelled rather than left over
    // from the previous video.
    fun setNewVideo(adsVast: String?, contentMediaItem: MediaItem) {
        this.adsVast = adsVast
        this.contentMediaItem = contentMediaItem
        val adItem = buildMidRollMediaItem()
        if (adItem != null) {
            preloadController.preload(PreloadSlot.MID_ROLL, adItem, networkProfileProvider())
        } else {
            preloadController.cancel(PreloadSlot.MID_ROLL)
        }
    }

    @OptIn(UnstableApi::class)
    fun playAd() {
        // Refuses while disabled, while its own ad runs, or while the player reports an ad; it
        // only logs and returns.
        if (!isEnabled || isAdPlaying || player.isPlayingAd) {
            MidRolls.ErrorStart(if (!isEnabled) "MidRoll disabled" else "Ads already playing")
            return
        }
        contentPosition = player.currentPosition
        val preloaded = preloadController.consume(PreloadSlot.MID_ROLL)
        val adItem = buildMidRollMediaItem()
        // A preloaded source wins over the item just built; with neither, nothing is inserted and
        // the start fails.
        when {
            preloaded != null -> player.addMediaSource(1, preloaded)
            adItem != null -> player.addMediaItem(1, adItem)
            else -> {
                MidRolls.ErrorStart("Need VAST file and contentMediaItem")
                return
            }
        }
        MidRolls.Start()
        isAdPlaying = true
        wasPlayingAd = true
        player.seekTo(1, 0)
        player.prepare()
        player.play()
    }

    fun enable() {
        isEnabled = true
    }

    fun disable() {
        isEnabled = false
        // The preload goes too; after enable(), playAd builds the item afresh until setNewVideo
        // preloads again.
        preloadController.cancel(PreloadSlot.MID_ROLL)
    }

    fun release() {
        player.removeListener(playerListener)
        adsVast = null
        contentMediaItem = null
        preloadController.cancel(PreloadSlot.MID_ROLL)
    }

    private fun resumeContentAfterAd() {
        isAdPlaying = false
        // The count check avoids removing an index that is already gone.
        if (player.mediaItemCount > 1) player.removeMediaItem(1)
        player.seekTo(0, contentPosition)
        player.prepare()
        player.play()
        // The same break may come again at the next interval, so it is preloaded once more.
        contentMediaItem?.let { setNewVideo(adsVast, it) }
    }

    // The VAST is inlined as a data URI; the content item keeps everything but its ads config.
    private fun buildMidRollMediaItem(): MediaItem? {
        val base = contentMediaItem ?: return null
        val vast = adsVast ?: return null
        val adsConfiguration = MediaItem.AdsConfiguration.Builder(Util.getDataUriForString("text/xml", vast))
            .setAdsId("midroll-${System.nanoTime()}")
            .build()
        return base.buildUpon().setAdsConfiguration(adsConfiguration).build()
    }
}

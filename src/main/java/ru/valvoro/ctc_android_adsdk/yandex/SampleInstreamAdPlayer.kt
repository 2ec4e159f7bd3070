/*
 * Plays Yandex in-stream video ads with Media3. prepareAd builds one ExoPlayer per VideoAd and
 * starts preparing it, playAd puts that player into the shared PlayerView, and releaseAd or
 * release frees players. Player state changes and errors are forwarded to the listener set through
 * setInstreamAdPlayerListener. Queries for an ad that has no player return 0 or false.
 */
package ru.valvoro.ctc_android_adsdk.yandex

import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayer
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayerListener
import com.yandex.mobile.ads.instream.player.ad.error.InstreamAdPlayerError
import com.yandex.mobile.ads.video.playback.model.VideoAd

/**
 * Plays the videos of a Yandex in-roll in [playerView]: each prepared [VideoAd] gets its own
 * ExoPlayer, which is shown in the view while that ad plays.
 */
@OptIn(UnstableApi::class)
class SampleInstreamAdPlayer(private val playerView: PlayerView) : InstreamAdPlayer {
    /**
     * Entries live from prepareAd until releaseAd or release, and lookups use VideoAd equality.
     */
    val adPlayers = mutableMapOf<VideoAd, ExoPlayer>()

    var currentVideoAd: VideoAd? = null
        /**
         * Holds only the ad whose player is attached to the view. It is cleared when that ad, or
         * every ad, is released.
         */
        private set

    /**
     * While this is null, all player events are dropped.
     */
    private var listener: InstreamAdPlayerListener? = null

    override fun setInstreamAdPlayerListener(listener: InstreamAdPlayerListener?) {
        this.listener = listener
    }

    override fun prepareAd(videoAd: VideoAd) {
        val player = ExoPlayer.Builder(playerView.context).build()
        player.addListener(object : Player.Listener {
            // READY can come again after buffering, so this flag makes onAdPrepared fire once per
            // player: READY, BUFFERING, READY gives one call.
            private var prepared = false

            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY && !prepared) {
                    prepared = true
                    listener?.onAdPrepared(videoAd)
                } else if (playbackState == Player.STATE_ENDED) {
                    listener?.onAdCompleted(videoAd)
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                // Every playback error is reported with reason UNKNOWN and the original exception.
                listener?.onError(videoAd, InstreamAdPlayerError(InstreamAdPlayerError.Reason.UNKNOWN, error))
            }
        })
        player.setMediaItem(MediaItem.fromUri(videoAd.mediaFile.url))
        // Preparation is asynchronous; readiness arrives later through onPlaybackStateChanged.
        player.prepare()
        adPlayers[videoAd] = player
    }

    override fun playAd(videoAd: VideoAd) {
        // An ad that was never prepared, or has been released, is ignored and gets no onAdStarted.
        val player = adPlayers[videoAd] ?: return
        currentVideoAd = videoAd
        // Replacing the view's player detaches the previous ad's player without stopping it.
        playerView.player = player
        player.play()
        // This is reported right after play() is requested, not when the first frame appears.
        listener?.onAdStarted(videoAd)
    }

    override fun pauseAd(videoAd: VideoAd) {
        adPlayers[videoAd]?.pause()
        listener?.onAdPaused(videoAd)
    }

    override fun resumeAd(videoAd: VideoAd) {
        adPlayers[videoAd]?.play()
        listener?.onAdResumed(videoAd)
    }

    override fun stopAd(videoAd: VideoAd) {
        // A stopped player stays in the map until releaseAd.
        adPlayers[videoAd]?.stop()
        listener?.onAdStopped(videoAd)
    }

    override fun skipAd(videoAd: VideoAd) {
        adPlayers[videoAd]?.stop()
        listener?.onAdSkipped(videoAd)
    }

    override fun releaseAd(videoAd: VideoAd) {
        adPlayers.remove(videoAd)?.release()
        // Only releasing the ad on screen clears the view, so releasing another prepared ad leaves
        // current playback alone.
        if (currentVideoAd == videoAd) {
            currentVideoAd = null
            playerView.player = null
        }
    }

    /**
     * The duration is C.TIME_UNSET until the media is known, and is reported here as 0.
     */
    override fun getAdDuration(videoAd: VideoAd): Long =
        adPlayers[videoAd]?.duration?.takeIf { it != C.TIME_UNSET } ?: 0L

    override fun getAdPosition(videoAd: VideoAd): Long = adPlayers[videoAd]?.currentPosition ?: 0L

    override fun getVolume(videoAd: VideoAd): Float = adPlayers[videoAd]?.volume ?: 0f

    override fun setVolume(videoAd: VideoAd, volume: Float) {
        adPlayers[videoAd]?.volume = volume
    }

    override fun isPlayingAd(videoAd: VideoAd): Boolean = adPlayers[videoAd]?.isPlaying ?: false

    /**
     * Releases every ad player and detaches the view.
     */
    fun release() {
        adPlayers.values.forEach { it.release() }
        adPlayers.clear()
        currentVideoAd = null
        playerView.player = null
    }
}

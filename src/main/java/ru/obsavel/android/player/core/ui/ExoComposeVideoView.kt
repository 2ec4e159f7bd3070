/*
 * Wraps the ExoPlayer owned by a PlayerView behind a MediaPlayer-style API. A caller registers
 * callbacks and, if wanted, a captions URI, then calls setVideoURI, which builds one MediaItem and
 * prepares it. A single Player.Listener, added at construction, turns player states into those
 * callbacks. Quality and caption choices are written as parameters of the view's
 * DefaultTrackSelector, so they persist when the video changes. suspend() detaches the listener
 * and releases the whole view, and this instance cannot play after that.
 */
package ru.obsavel.android.player.core.ui

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.SubtitleView
import ru.obsavel.android.dao.model.kino.Drm

/**
 * The legacy player screen's video in the form of a media player: one video (with its Widevine
 * licence and side-loaded captions) on the [PlayerView]'s player, the listeners of that form
 * (prepared, completion, buffering, error), quality limits through the track selector, and the
 * captions drawn in the screen's subtitle view.
 *
 * Ads of the screen are not played here: the ad views stay hidden and the content starts at once
 * (the component listener hears that no ad is playing).
 */
@OptIn(UnstableApi::class)
class ExoComposeVideoView(private val view: PlayerView) {

    /**
     * Reading view.player here creates the view's player if it does not exist yet, so every method
     * below works on that one instance.
     */
    private val player = view.player
    private var captionsUri: Uri? = null
    private var subtitleView: SubtitleView? = null
    private var componentListener: VideoStartCallback? = null
    private var onPrepared: ((ExoComposeVideoView) -> Unit)? = null
    private var onCompletion: ((ExoComposeVideoView) -> Unit)? = null
    private var onBuffering: ((ExoComposeVideoView, Int) -> Unit)? = null
    private var onError: ((ExoComposeVideoView, Int, Int) -> Boolean)? = null
    /**
     * True once the current item has reached READY. It limits onPrepared and startVideo to one
     * call per setVideoURI, because READY comes again after every rebuffer or seek.
     */
    private var prepared = false

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                // bufferedPercentage is read at the moment buffering starts, so the callback gets
                // one value each time buffering begins, not a running progress.
                Player.STATE_BUFFERING -> onBuffering?.invoke(this@ExoComposeVideoView, player.bufferedPercentage)
                Player.STATE_READY -> if (!prepared) {
                    prepared = true
                    onPrepared?.invoke(this@ExoComposeVideoView)
                    componentListener?.startVideo(false)
                }
                Player.STATE_ENDED -> onCompletion?.invoke(this@ExoComposeVideoView)
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // The second number is always 0; only the media3 error code carries information.
            onError?.invoke(this@ExoComposeVideoView, error.errorCode, 0)
        }

        override fun onCues(cueGroup: CueGroup) {
            subtitleView?.setCues(cueGroup.cues)
        }
    }

    init {
        player.addListener(listener)
    }

    /** Plays [uri] (DRM-protected when [drm] has a licence URL), with the captions set before. */
    fun setVideoURI(uri: Uri, drm: Drm?) {
        val item = MediaItem.Builder().setUri(uri)
        // A null Drm, a null licence or an empty licence string all leave the item without a DRM
        // configuration.
        drm?.license?.takeIf { it.isNotEmpty() }?.let {
            item.setDrmConfiguration(MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID).setLicenseUri(it).build())
        }
        captionsUri?.let {
            // The subtitle type is chosen from the file name only: a path ending in ".srt" is read
            // as SubRip, and anything else, such as ".vtt" or no extension, as WebVTT.
            val mime = if (it.lastPathSegment.orEmpty().endsWith(".srt")) MimeTypes.APPLICATION_SUBRIP else MimeTypes.TEXT_VTT
            item.setSubtitleConfigurations(
                listOf(MediaItem.SubtitleConfiguration.Builder(it).setMimeType(mime).setSelectionFlags(C.SELECTION_FLAG_DEFAULT).build()),
            )
        }
        // Cleared before the new item is set, so the new item's first READY fires onPrepared
        // again.
        prepared = false
        player.setMediaItem(item.build())
        player.prepare()
    }

    /**
     * Only stored here; it takes effect on the next setVideoURI call, so it must be set before
     * that call to apply.
     */
    fun setCaptionsURI(uri: Uri) {
        captionsUri = uri
    }

    /** Shows or hides the captions (the text tracks are switched off while hidden). */
    fun setCaptions(show: Boolean) {
        view.trackSelector.parameters = view.trackSelector.buildUponParameters()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !show).build()
        subtitleView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** The view that draws the captions; a live stream's captions come inside the stream. */
    fun setSubtitleView(subtitleView: SubtitleView, isStream: Boolean) {
        this.subtitleView = subtitleView
        if (isStream) subtitleView.setApplyEmbeddedStyles(true)
    }

    /** The screen's ad tags; not played here (see the class). */
    @Suppress("UNUSED_PARAMETER")
    fun setAdsUrls(urls: List<String>?) {}

    fun setAdsOverlay(overlay: View) {
        overlay.visibility = View.GONE
    }

    fun setAdsIndicator(indicator: View) {
        indicator.visibility = View.GONE
    }

    fun setAdsTimer(timer: TextView) {
        timer.visibility = View.GONE
    }

    fun setComponentListener(listener: VideoStartCallback) {
        componentListener = listener
    }

    fun setOnPreparedListener(listener: (ExoComposeVideoView) -> Unit) {
        onPrepared = listener
    }

    fun setOnCompletionListener(listener: (ExoComposeVideoView) -> Unit) {
        onCompletion = listener
    }

    fun setOnBufferingListener(listener: (ExoComposeVideoView, Int) -> Unit) {
        onBuffering = listener
    }

    /** [listener] gets the error code of the player; its answer is not used. */
    fun setOnErrorListener(listener: (ExoComposeVideoView, Int, Int) -> Boolean) {
        onError = listener
    }

    fun start() = player.play()

    fun pause() = player.pause()

    /**
     * True while the player wants to play and has not ended, so it also reports true during
     * buffering before the first frame.
     */
    fun isPlaying(): Boolean = player.playWhenReady && player.playbackState != Player.STATE_ENDED

    fun seekTo(positionMs: Int) = player.seekTo(positionMs.toLong())

    fun seekToDefaultPosition() = player.seekToDefaultPosition()

    fun getCurrentPosition(): Int = player.currentPosition.toInt()

    /** The duration in ms; -1 while unknown. */
    fun getDuration(): Int = player.duration.takeIf { it != C.TIME_UNSET }?.toInt() ?: -1

    /** Stops and frees the player and its trackers. */
    fun suspend() {
        player.removeListener(listener)
        // PlayerView.release also releases its statistics trackers and the player itself, so
        // neither this object nor the view can play afterwards.
        view.release()
    }

    /** The heights of the video tracks, as "720p", highest first. */
    fun getQualities(): List<String> =
        player.currentTracks.groups.filter { it.type == C.TRACK_TYPE_VIDEO }
            .flatMap { group -> (0 until group.length).map { group.getTrackFormat(it).height } }
            .filter { it > 0 }.distinct().sortedDescending().map { "${it}p" }

    /** Limits the video to the height that [quality] names ("720p"); a name without one is auto. */
    fun setQuality(quality: String) {
        // Every digit in the label is kept: "720p" gives 720, while a label without digits, such
        // as an auto choice, gives null.
        val height = quality.filter(Char::isDigit).toIntOrNull()
        // Forcing the highest bitrate, which setMaxQuality turns on, is switched off so adaptive
        // selection resumes within the new limit.
        val parameters = view.trackSelector.buildUponParameters().setForceHighestSupportedBitrate(false)
        // Only the height is capped and the width is unbounded. With "720p" the selector may pick
        // tracks up to 720 lines tall, and a label without digits removes the size limits.
        if (height == null) parameters.clearVideoSizeConstraints() else parameters.setMaxVideoSize(Int.MAX_VALUE, height)
        view.trackSelector.parameters = parameters.build()
    }

    fun setMaxQuality() {
        // Clears any height cap from setQuality and forces the highest bitrate that still meets
        // the other constraints.
        view.trackSelector.parameters = view.trackSelector.buildUponParameters()
            .clearVideoSizeConstraints().setForceHighestSupportedBitrate(true).build()
    }

    /** Lifts the bitrate limit of the video. */
    fun setMaxBandwidth() {
        view.trackSelector.parameters = view.trackSelector.buildUponParameters().setMaxVideoBitrate(Int.MAX_VALUE).build()
    }

    fun setKeepScreenOn(keepScreenOn: Boolean) {
        view.keepScreenOn = keepScreenOn
    }

    fun setFocusable(focusable: Boolean) {
        view.isFocusable = focusable
    }

    fun setFocusableInTouchMode(focusable: Boolean) {
        view.isFocusableInTouchMode = focusable
    }
}

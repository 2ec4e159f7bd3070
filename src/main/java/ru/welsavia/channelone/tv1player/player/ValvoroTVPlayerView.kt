package ru.welsavia.channelone.tv1player.player

import androidx.media3.ui.PlayerView
import java.util.Date
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.player.model.Content
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource
import ru.welsavia.channelone.tv1player.ui.VideoPlayer

/**
 * Public control surface of the player. seekTo supersedes the deprecated seekToDvr, so new callers
 * should use seekTo.
 */
internal interface ValvoroTVPlayerView {
    /**
     * Get current quality
     */
    fun getQuality(): Quality

    /**
     * Enable subtitles track
     * @param subtitle track object
     */
    fun enableSubtitles(subtitle: Subtitle?): Boolean

    /**
     * Disable subtitles
     */
    fun disableSubtitles(): Boolean

    fun getVolumeState(): ru.welsavia.channelone.tv1player.player.model.VolumeState

    /**
     *
     * @param position seek to position
     */
    fun seekTo(position: Long)

    /**
     *
     * @param position seek to position
     */
    @Deprecated("Use fun seekTo(position: Long). Will be removed.")
    fun seekToDvr(position: Long)

    /**
     * @param quality quality to set
     */
    fun setQuality(quality: Quality?): Boolean

    /**
     * The volume level and the enabled flag are set separately; read them back through getVolume
     * and getVolumeState.
     */
    fun setVolume(volume: Float)

    fun setVolumeEnabled(enabled: Boolean)

    /**
     * Only dataSource and autoPlay are required. epgProvider may be null, and liveMuted defaults
     * to false unless the caller asks to start muted.
     */
    fun start(
        dataSource: PlayerDataSource,
        autoPlay: Boolean,
        epgProvider: EpgProvider?,
        liveMuted: Boolean = false,
    )

    /** It is call pause for paused the player */
    fun pause()

    /** It is call play for resume the player */
    fun resume()

    fun stop()

    /**
     * Attach Player to our custom view
     * @param playerView
     */
    fun setDisplay(playerView: PlayerView)

    fun getState(): VideoPlayer.State

    /** Current window index in playlist */
    fun getCurrentWindowIndex(): Int

    fun setContent(content: Content)

    fun getCurrentPlaybackPosition(): Long
    fun getContentType(): VideoPlayer.ContentType

    /** total stream duration */
    fun getDuration(): Long

    /** current stream volume */
    fun getVolume(): Float

    /** current Full Screen State */
    fun getFullScreenState(): Boolean

    fun getTitle(): String

    /** current Seek State */
    fun getSeekState(): Boolean

    /**
     * Nullable, so callers must handle the case where no current time is available.
     */
    fun getCurrentTime(): Date?
}

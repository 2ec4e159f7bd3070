/*
 * Declares the contract of a player through read-only state, position and buffer properties,
 * controls for seeking, volume, subtitles and video properties, and setup hooks for user agent,
 * tunneling, renderer mode, DRM and buffering listeners, and P2P. ContentType pairs a kind of
 * content with a State, so one value says both what plays and how far it got. setState takes that
 * combined value rather than a bare State.
 */
package ru.welsavia.channelone.tv1player.ui

import ru.welsavia.channelone.tv1player.entities.VideoProperties
import ru.welsavia.channelone.tv1player.player.callbacks.BufferingCallback
import ru.welsavia.channelone.tv1player.player.callbacks.DrmCallBack

/**
 * The player that the view model, the panel presenter and the ad layer drive: its state, the type
 * of content it plays, live-window figures in milliseconds, and the controls they call.
 */
interface VideoPlayer {

    val currentState: State
    val contentType: ContentType

    /** Wall-clock time of the frame now shown, in ms. */
    val currentTimestamp: Long
    val currentPosition: Long
    val liveOffset: Long
    val liveWindowDuration: Long
    val totalBufferedDuration: Long

    fun setState(contentType: ContentType)
    fun isBufferingActive(): Boolean
    fun seekTo(positionMs: Long)
    fun muteVolume()
    fun restoreVolume()
    fun selectNextSubtitle()
    fun getAvailableVideoProperties(): List<VideoProperties>

    fun setUserAgent(userAgent: String)
    fun setTunnelingEnabled(isEnabled: Boolean)
    fun setExtensionRendererMode(extensionRendererMode: Int?)
    fun setDrmChangeListener(listener: DrmCallBack)
    fun setBufferingListener(listener: BufferingCallback)
    fun enableP2p()
    fun disableP2p()

    /**
     * Every state is a singleton object, so states compare by identity, and a when over the sealed
     * class needs no else branch.
     */
    sealed class State {
        object NULL : State()
        object PREPARING : State()
        object PREPARED : State()
        object STARTED : State()
        object PAUSED : State()
        object STOPPED : State()
        object ENDED : State()
    }

    /**
     * What is playing, and in which state.
     */
    sealed class ContentType(open val state: State) {
        /**
         * As data classes, two values of the same kind with the same state are equal, for example
         * MAIN(STARTED) == MAIN(STARTED), while MAIN(STARTED) != DVR(STARTED).
         */
        data class MAIN(override val state: State) : ContentType(state)
        data class DVR(override val state: State) : ContentType(state)
        data class VOD(override val state: State) : ContentType(state)
        data class ADVERT(override val state: State) : ContentType(state)
        /** A replacement stream, while broadcasting is not allowed or the viewer's country is blocked. */
        data class RESTRICTION(override val state: State) : ContentType(state)
        data class GEO_BLOCKED(override val state: State) : ContentType(state)
        /**
         * The default argument makes NULL() mean no content with State.NULL; a NULL carrying
         * another state is still possible through copyWithState.
         */
        data class NULL(override val state: State = State.NULL) : ContentType(state)

        /**
         * Keeps the kind and replaces only the state, for example
         * DVR(PAUSED).copyWithState(State.STARTED) gives DVR(STARTED); a new ContentType subclass
         * needs its own branch here, or the when stops compiling.
         */
        fun copyWithState(state: State): ContentType = when (this) {
            is MAIN -> MAIN(state)
            is DVR -> DVR(state)
            is VOD -> VOD(state)
            is ADVERT -> ADVERT(state)
            is RESTRICTION -> RESTRICTION(state)
            is GEO_BLOCKED -> GEO_BLOCKED(state)
            is NULL -> NULL(state)
        }
    }

    enum class ErrorCode {
        ADVERT,
        MAIN_VIDEO,
        NETWORK,
        LIVE_STREAM,
        REMOTE_CONFIG,
    }
}

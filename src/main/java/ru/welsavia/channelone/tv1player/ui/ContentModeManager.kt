/*
 * Tracks the current content mode and the one before it under one lock, and maps the current mode
 * to a VideoPlayer content type.
 */
package ru.welsavia.channelone.tv1player.ui

class ContentModeManager {

    var modeBefore: ContentMode = ContentMode.Idle
        @Synchronized get
        private set

    var currentMode: ContentMode = ContentMode.Idle
        @Synchronized get
        private set

    /**
     * Both fields change under the lock, so readers never see a half-done switch. For example,
     * Live then Dvr leaves modeBefore as Live. Setting the same mode twice makes both fields
     * equal.
     */
    @Synchronized
    fun setMode(currentMode: ContentMode) {
        this.modeBefore = this.currentMode
        this.currentMode = currentMode
    }

    /**
     * state defaults to PREPARING. Idle ignores it and maps to NULL.
     */
    fun toPlayerContentType(
        state: VideoPlayer.State = VideoPlayer.State.PREPARING
    ) = when (currentMode) {
        ContentMode.Live -> VideoPlayer.ContentType.MAIN(state)
        is ContentMode.Dvr -> VideoPlayer.ContentType.DVR(state)
        ContentMode.Idle -> VideoPlayer.ContentType.NULL()
        is ContentMode.Vod -> VideoPlayer.ContentType.VOD(state)
    }
}

/*
 * Sealed player state: empty, or a change carrying the new content type.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.ui.VideoPlayer

internal sealed interface PlayerState {
    object Empty : PlayerState
    data class PlayerStateChanged(val contentType: VideoPlayer.ContentType) : PlayerState
}

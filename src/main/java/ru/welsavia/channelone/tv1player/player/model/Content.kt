/*
 * Distinguishes requested playback kinds; only on-demand content carries a program id.
 */
package ru.welsavia.channelone.tv1player.player.model

sealed class Content {

    data class VOD(val programId: String) : Content()

    class LIVE : Content()

    class DVR : Content()

}

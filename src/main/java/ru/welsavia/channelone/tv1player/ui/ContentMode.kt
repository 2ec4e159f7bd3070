/*
 * Models what the player shows: live, DVR or VOD, where the last two carry a Program, or idle.
 * modeName gives a lowercase label, and null for Idle.
 */
package ru.welsavia.channelone.tv1player.ui

import ru.welsavia.channelone.tv1player.epg.model.Program

sealed class ContentMode {

    val modeName: String?
        get() = when (this) {
            is Live -> "live"
            is Dvr -> "dvr"
            is Vod -> "vod"
            is Idle -> null
        }

    object Live: ContentMode()

    data class Dvr(val program: Program): ContentMode()

    data class Vod(val program: Program): ContentMode()

    object Idle: ContentMode()
}

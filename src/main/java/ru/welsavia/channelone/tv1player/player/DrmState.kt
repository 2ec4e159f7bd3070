/*
 * Pairs a flag for whether playback uses DRM with the DRM system's name.
 */
package ru.welsavia.channelone.tv1player.player

data class DrmState(val isDrm: Boolean, val drmSystemName: String)

/*
 * Allows skipping only when value is true and settings don't mark the ad unskippable; null
 * settings allow it.
 */
package ru.valvoro.ctc_android_adsdk.view

fun VASTVideoView.playerItemCanSkip(value: Boolean) {
    val canSkip = (settings?.isAdSkippable ?: true) && value
    vastViewOverlay?.canSkip(canSkip)
}

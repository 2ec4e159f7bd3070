/*
 * Enables the overlay close control only when value is true and the ad is skippable; missing
 * settings count as skippable.
 */
package ru.valvoro.ctc_android_adsdk.view

fun VASTVideoView.playerItemCanClose(value: Boolean) {
    val canClose = (settings?.isAdSkippable ?: true) && value
    vastViewOverlay?.canClose(canClose)
}

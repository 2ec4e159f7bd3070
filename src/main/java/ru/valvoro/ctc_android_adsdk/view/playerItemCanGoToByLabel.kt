/*
 * Passes the go-to-by-label flag straight to the overlay, if one is attached.
 */
package ru.valvoro.ctc_android_adsdk.view

fun VASTVideoView.playerItemCanGoToByLabel(value: Boolean) {
    vastViewOverlay?.canGoto(value)
}

package ru.valvoro.ctc_android_adsdk.view

import android.net.Uri

/**
 * Sends one tracking hit for the URI through hitUrl, passing the view's settings and failure
 * callback.
 */
suspend fun VASTVideoView.playerItemTrack(uri: Uri) {
    hitUrl(uri, settings, onTrackingFailed)
}

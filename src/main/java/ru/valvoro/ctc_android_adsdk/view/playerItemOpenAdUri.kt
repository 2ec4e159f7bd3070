/*
 * Sends the given Uri to hitUrl with the view's settings and tracking-failure callback.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.net.Uri

suspend fun VASTVideoView.playerItemOpenAdUri(uri: Uri) {
    hitUrl(uri, settings, onTrackingFailed)
}

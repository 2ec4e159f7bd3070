/*
 * Suspending helper that hits a skip URL, passing the view's settings and onTrackingFailed.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.net.Uri

suspend fun VASTVideoView.skipUrl(skipUrl: Uri) {
    hitUrl(skipUrl, settings, onTrackingFailed)
}

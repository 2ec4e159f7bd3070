/*
 * Suspending helper with the same body as skipUrl that hits a tracking URL.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.net.Uri

suspend fun VASTVideoView.trackingUrl(trackingUrl: Uri) {
    hitUrl(trackingUrl, settings, onTrackingFailed)
}

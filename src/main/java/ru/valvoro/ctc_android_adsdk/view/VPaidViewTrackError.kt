/*
 * Sends error tracking for URLs the caller has already prepared, passing them on unchanged, unlike
 * vastTrackError, which fills macros itself.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.ctc_android_adsdk.network.NetworkManager
import ru.valvoro.models.ErrorTracking

suspend fun VPaidView.vpaidTrackError(preparedUrls: List<String>, errorTracking: ErrorTracking) {
    NetworkManager.error(
        errorTracking = errorTracking,
        urls = preparedUrls,
        httpClientSettings = settings?.httpClientSettings
    )
}

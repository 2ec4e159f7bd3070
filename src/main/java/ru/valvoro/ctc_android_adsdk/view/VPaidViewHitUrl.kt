/*
 * Sends one request to a URI the caller has already prepared; failures go to onTrackingFailed.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.net.Uri
import ru.valvoro.ctc_android_adsdk.network.NetworkManager

suspend fun VPaidView.vpaidHitUrl(preparedUri: Uri) {
    NetworkManager.touch(
        uri = preparedUri,
        httpClientSettings = settings?.httpClientSettings,
        callback = onTrackingFailed
    )
}

package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.ctc_android_adsdk.network.NetworkManager

/**
 * Urls are sent as given, with no bracket or mustache substitution here.
 */
suspend fun VPaidView.vpaidTrackError(preparedUrls: List<String>) {
    NetworkManager.error(
        urls = preparedUrls,
        adSettings = settings,
        valvoroRequestNum = requestNum
    )
}

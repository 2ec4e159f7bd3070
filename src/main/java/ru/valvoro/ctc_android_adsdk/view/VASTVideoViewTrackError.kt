/*
 * Builds error-tracking URLs and sends them through NetworkManager.error. Each URL gets bracket
 * macros filled, then mustache values, then empty parameters dropped.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.ctc_android_adsdk.network.NetworkManager
import ru.valvoro.extensions.clearEmptyParams
import ru.valvoro.extensions.processBrackets
import ru.valvoro.extensions.processMustaches
import ru.valvoro.models.ErrorTracking

suspend fun VASTVideoView.vastTrackError(errorsUrls: List<String>?, errorTracking: ErrorTracking) {
    // A null list sends nothing; an empty list still calls NetworkManager.error with no URLs.
    errorsUrls?.let {
        // Values are copied into a new map, so adding the error code leaves the settings map
        // unchanged.
        val bracketData = mutableMapOf<String, String?>()
        settings?.valuesForBrackets?.let { bracketData.putAll(it) }

        // This is set after the copy, so it replaces any [ERRORCODE] value that settings supplied.
        bracketData["[ERRORCODE]"] = "${errorTracking.code}"
        NetworkManager.error(
            errorTracking = errorTracking,
            urls = it.map { url ->
                url.processBrackets(bracketData)
                    .processMustaches(settings?.valuesForMustaches)
                    .clearEmptyParams()
            },
            httpClientSettings = settings?.httpClientSettings
        )
    }
}

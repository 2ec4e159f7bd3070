/*
 * Defines the result kinds of preparing an ad: a wrapper to unwrap, a ready inline ad, an unwrap
 * with no banner or an error, an ad error, an end of processing, or nothing.
 */
package ru.valvoro.ctc_android_adsdk.useCases

import ru.valvoro.models.Ad
import ru.valvoro.models.ErrorTracking

import tv.valvoro.ads.entries.AdData

sealed class AdPrepareResult {
    data class GotWrapperAd(val adData: AdData) : AdPrepareResult()
    data class AdInline(val inLine: Ad.InLine) : AdPrepareResult()
    data class NoBannerWhileUnwrap(val adData: AdData) : AdPrepareResult()
    data class ErrorWhileUnwrap(val adData: AdData, val exception: ErrorTracking) :
        AdPrepareResult()

    data class AdError(val adData: AdData, val exception: ErrorTracking) : AdPrepareResult()
    data class EndProcessingAd(val adData: AdData) : AdPrepareResult()
    object Empty : AdPrepareResult()
}

/*
 * Defines ads-block events: start, completion, each ad request, a failed request with its VAST URL
 * and cause, and preparation.
 */
package tv.valvoro.ads.listeners

import tv.valvoro.ads.entries.AdData

sealed class AdsBlockEvent {
    object AdsBlockStarted : AdsBlockEvent()
    object AdsBlockCompleted : AdsBlockEvent()
    data class AdRequestError(val vastUrl: String, val error: Throwable) : AdsBlockEvent()
    data class AdRequest(val adData: AdData) : AdsBlockEvent()
    data class AdPrepared(val hasCreatives: Boolean) : AdsBlockEvent()
}

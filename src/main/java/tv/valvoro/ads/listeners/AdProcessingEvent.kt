/*
 * Defines the closed set of events for an ad's unwrap, load and play stages, most of them carrying
 * the AdData they concern; being sealed, a `when` over them can be exhaustive.
 */
package tv.valvoro.ads.listeners

import tv.valvoro.ads.entries.AdData

public sealed class AdProcessingEvent {
    public data class GotWrapperAd(val ad: AdData) : AdProcessingEvent()
    public data class GotErrorWhileUnwrap(val ad: AdData, val error: Throwable) : AdProcessingEvent()
    public data class GotNoBannerWhileUnwrap(val ad: AdData) : AdProcessingEvent()
    public data class CreativeLoaded(val ad: AdData) : AdProcessingEvent()
    public data class AdError(val ad: AdData, val error: Throwable) : AdProcessingEvent()
    public data class EndProcessingAd(val ad: AdData) : AdProcessingEvent()
    public data class StartPlayingAd(val ad: AdData) : AdProcessingEvent()
    public data class EndPlayingAd(val ad: AdData) : AdProcessingEvent()
    /**
     * Close, Skip and GoTo are singletons with no AdData, so collectors cannot tell from the event
     * which ad they refer to.
     */
    public object Close : AdProcessingEvent()
    public object Skip : AdProcessingEvent()
    public object GoTo : AdProcessingEvent()
    /**
     * Unlike AdError, error is nullable, so a failure may arrive without a cause.
     */
    public data class TrackingFailed(val ad: AdData, val error: Throwable?) : AdProcessingEvent()
}

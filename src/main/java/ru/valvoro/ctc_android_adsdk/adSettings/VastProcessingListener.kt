/*
 * Callbacks for each stage of handling an ad; only the unwrap-error callback also receives the
 * failure.
 */
package ru.valvoro.ctc_android_adsdk.adSettings

interface VastProcessingListener {
    fun startPlayingAd(ad: AdData)
    fun endPlayingAd(ad: AdData)
    fun endProcessingAd(ad: AdData)
    fun gotWrapperAd(ad: AdData)
    fun gotNoBannerWhileUnwrap(ad: AdData)
    fun gotErrorWhileUnwrap(ad: AdData, error: Throwable)
}

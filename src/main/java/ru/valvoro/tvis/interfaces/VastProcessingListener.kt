/*
 * Callbacks reporting VAST ad progress: inline ads starting and ending, wrapper ads received, and
 * errors raised while unwrapping or playing.
 */
package ru.valvoro.tvis.interfaces

import ru.valvoro.tvis.models.Ad

interface VastProcessingListener {

    fun startPlayingAd(
        ldStruct: Ad.InLine?,
        playingVideo: String?,
        adDescription: String? = null
    )

    fun gotWrapperAd(ldStruct: Ad.Wrapper?, adIRI: String?)
    fun endPlayingAd(ldStruct: Ad.InLine?, adIRI: String?)
    fun endProcessingAd(ldStruct: Ad.InLine?, adIRI: String?)
    fun gotErrorWhileUnwrap(ldStruct: Ad.Wrapper?, t: Throwable, message: String?)
    fun gotErrorWhilePlay(t: Throwable)
    /**
     * The only callback here with a default empty body, so implementers may leave it unoverridden.
     */
    fun onAdError(t: Throwable) {}
    fun gotNoBannerWhileUnwrap(ldStruct: Ad.Wrapper?, adIRI: String?)
}

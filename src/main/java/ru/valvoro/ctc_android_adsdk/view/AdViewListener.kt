/*
 * Ad playback callbacks, each with an empty default body, so implementers override only needed
 * events.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.interfaces.AdView

interface AdViewListener {

    fun onAdStart(view: AdView) {}

    fun onAdError(view: AdView) {}

    fun onAdFirstQuartile(view: AdView) {}

    fun onAdMidpoint(view: AdView) {}

    fun onAdThirdQuartile(view: AdView) {}

    fun onAdFinished(view: AdView) {}
}

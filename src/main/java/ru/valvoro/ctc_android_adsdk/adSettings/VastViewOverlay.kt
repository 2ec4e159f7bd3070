/*
 * The player pushes state into the overlay: loading, playing and interactive state, the counter,
 * the texts and the control flags. User actions come back through the VastViewOverlayListener set
 * here.
 */
package ru.valvoro.ctc_android_adsdk.adSettings

import android.view.View

/**
 * Overlay drawn over a VAST ad; the can* flags set which controls are shown.
 */
interface VastViewOverlay {
    val view: View

    fun isLoading(isLoading: Boolean)

    fun isPlaying(isPlaying: Boolean)

    fun isInteractive(isInteractive: Boolean)

    /**
     * Duration and progress must be in the same unit.
     */
    fun updateCounter(duration: Double, progress: Double)

    fun adLinkText(text: String?)

    fun adTitleText(text: String?)

    fun canClose(value: Boolean)

    fun canSkip(value: Boolean)

    fun canGoto(value: Boolean)

    fun setTuneMenu(showTune: Boolean, deliveryId: String, creativeId: String)

    /**
     * Passing null clears the listener.
     */
    fun setActionListener(listener: VastViewOverlayListener?)
}

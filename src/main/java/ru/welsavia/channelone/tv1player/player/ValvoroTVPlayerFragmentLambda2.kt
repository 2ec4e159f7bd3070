package ru.welsavia.channelone.tv1player.player

import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay

class ValvoroTVPlayerFragmentLambda2(vastViewOverlay: VastViewOverlay) : Function0<VastViewOverlay> {
    @JvmField
    val overlay: VastViewOverlay = vastViewOverlay

    // Lets the fragment set up the overlay, then hands the same overlay back
    override fun invoke(): VastViewOverlay {
        // The fragment sets up the overlay first, and the same instance is then returned.
        ValvoroTVPlayerFragment.overlayLambdaBody(this.overlay)
        return this.overlay
    }
}

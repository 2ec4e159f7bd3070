/*
 * Boolean callback that picks one of two actions: true opens the ad through the go-to context, and
 * false calls the view's onPlay.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.ctc_android_adsdk.adSettings.VastViewGoToContext

class PlayerItemShowDialog(
    private val playerItem: VASTVideoView.PlayerItem,
    private val goToContext: VastViewGoToContext,
    private val videoView: VASTVideoView
) : (Boolean) -> Unit {
    override fun invoke(goToAd: Boolean) {
        if (goToAd) playerItem.openAd(goToContext)
        else videoView.onPlay()
    }
}

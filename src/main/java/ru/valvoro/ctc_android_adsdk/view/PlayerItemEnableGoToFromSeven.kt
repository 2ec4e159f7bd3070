/*
 * Callback that sets canGoToByLabel on the player item to true and never clears it.
 */
package ru.valvoro.ctc_android_adsdk.view

class PlayerItemEnableGoToFromSeven(private val playerItem: VASTVideoView.PlayerItem) : () -> Unit {
    override fun invoke() {
        playerItem.canGoToByLabel = true
    }
}

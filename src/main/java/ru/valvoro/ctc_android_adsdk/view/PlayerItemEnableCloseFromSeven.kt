/*
 * Callback that sets canClose on the player item to true and never clears it.
 */
package ru.valvoro.ctc_android_adsdk.view

class PlayerItemEnableCloseFromSeven(private val playerItem: VASTVideoView.PlayerItem) : () -> Unit {
    override fun invoke() {
        playerItem.canClose = true
    }
}

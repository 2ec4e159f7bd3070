/*
 * Does the same as PlayerItemEnableSkipFromSeven: it sets canSkip on the player item to true.
 */
package ru.valvoro.ctc_android_adsdk.view

class PlayerItemEnableSkipFromSix(private val playerItem: VASTVideoView.PlayerItem) : () -> Unit {
    override fun invoke() {
        playerItem.canSkip = true
    }
}

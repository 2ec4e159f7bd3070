/*
 * Closing the player item only moves the view's state to Stopped.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.AdViewState

fun VASTVideoView.playerItemClose() {
    _state.value = AdViewState.Stopped
}

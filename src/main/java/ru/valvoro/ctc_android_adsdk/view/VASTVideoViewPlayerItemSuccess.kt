package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.AdViewState
import tv.valvoro.ads.listeners.AdViewEvent

/**
 * Finishes a played item: the state becomes Stopped first, then AdFinished is posted if an event
 * bus exists.
 */
suspend fun VASTVideoView.playerItemSuccess() {
    _state.value = AdViewState.Stopped
    settings?.adViewEventBus?.post(AdViewEvent.AdFinished(this))
}

package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.AdViewState

/**
 * Marks a skipped item by setting the state to Stopped, posting no event.
 */
suspend fun VASTVideoView.playerItemSkip() {
    _state.value = AdViewState.Stopped
}

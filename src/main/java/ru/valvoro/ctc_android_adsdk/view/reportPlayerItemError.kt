/*
 * Handles a playback failure by posting an AdError with the current ad data and a media-file
 * playing error, then stopping the view.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.AdViewState
import ru.valvoro.models.ErrorTracking

import tv.valvoro.ads.listeners.AdProcessingEvent

fun VASTVideoView.reportPlayerItemError() {
    settings?.adProcessingEventBus?.post(
        AdProcessingEvent.AdError(
            makeAdData(),
            ErrorTracking.MediaFilePlayingError()
        )
    )
    // This runs even when settings or the bus is null and nothing was posted.
    _state.value = AdViewState.Stopped
}

/*
 * Reports a deferred caching case as an ad error with MediaFileNotFoundError; nothing is posted
 * when settings or its bus is null.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.ErrorTracking
import tv.valvoro.ads.listeners.AdProcessingEvent

suspend fun VASTVideoView.vastCachingDeferred() {
    settings?.adProcessingEventBus?.post(
        AdProcessingEvent.AdError(makeAdData(), ErrorTracking.MediaFileNotFoundError())
    )
}

/*
 * Tracks a media-file playing error against the model's error entries, using an empty list when
 * the model or its errors are null.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.ErrorTracking

suspend fun VASTVideoView.trackPlayerItemError() {
    val error = ErrorTracking.MediaFilePlayingError()
    trackError(error, model?.errors ?: emptyList())
}

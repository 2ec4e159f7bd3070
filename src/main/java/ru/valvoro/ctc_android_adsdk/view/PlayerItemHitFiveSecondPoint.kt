/*
 * Callback that launches a coroutine on the view to hit the FiveSecondPoint extension's URL, so
 * invoke returns without waiting for the request.
 */
package ru.valvoro.ctc_android_adsdk.view

import kotlinx.coroutines.launch
import ru.valvoro.models.Extension

class PlayerItemHitFiveSecondPoint(
    private val videoView: VASTVideoView,
    private val extension: Extension
) : () -> Unit {
    override fun invoke() {
        videoView.launch {
            // Any other extension type makes this cast throw inside the coroutine.
            videoView.hitUrl(
                (extension as Extension.FiveSecondPoint).value,
                videoView.settings,
                videoView.onTrackingFailed
            )
        }
    }
}

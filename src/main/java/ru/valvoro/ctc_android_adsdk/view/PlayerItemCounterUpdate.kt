/*
 * Forwards each progress tick dt, together with the model's creative duration, to the view's
 * counter update.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.VastVideoModel

class PlayerItemCounterUpdate(
    private val videoView: VASTVideoView,
    private val model: VastVideoModel
) : (Double) -> Unit {
    override fun invoke(dt: Double) {
        videoView.updateCounter(dt, model.creativeDuration)
    }
}

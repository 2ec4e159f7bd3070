/*
 * On each Stopped state from the ad view state flow, cancels the ticker job, the current play job
 * if one is set, and the viewer itself. Other states are ignored.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import ru.valvoro.models.AdViewState

class PlayAdStateCollector<T>(
    private val tickerJob: Job,
    private val playJob: Ref.ObjectRef<Job?>,
    private val viewer: AdViewer
) : FlowCollector<AdViewState> {
    override suspend fun emit(value: AdViewState) {
        when (value) {
            is AdViewState.Stopped -> {
                tickerJob.cancel()
                playJob.element?.cancel()
                viewer.cancel()
            }

            else -> {}
        }
    }

}

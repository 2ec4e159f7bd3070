/*
 * Adds the ad view to the container, if there is one, and plays it under a time limit. A ticker
 * counts down adMsecLeft and at zero posts a timeout event, cancels the play job and stops the ad.
 * The play job starts the viewer's state collector as its child, then plays. invoke waits only for
 * the play job, and any exception stops the ad and cancels the viewer.
 */
package ru.valvoro.ctc_android_adsdk

import android.util.Log
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import ru.valvoro.interfaces.AdView
import tv.valvoro.ads.listeners.AdViewEvent
import tv.valvoro.ads.utils.tickerFlow

internal class PlayAdRunner(
    private val container: ViewGroup?,
    private val view: AdView,
    private val viewer: AdViewer,
    private val adMsecLeft: Long,
    private val creativeNumber: Int
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        container?.addView(view as View)
        try {
            // This holder lets the ticker, which is launched first, cancel the play job that is
            // assigned later.
            val playJob: Ref.ObjectRef<Job?> = Ref.ObjectRef()
            val tickerJob = scope.launch {
                tickerFlow(adMsecLeft).cancellable().collect { left ->
                    if (left == 0L) {
                        viewer.adSettings.adViewEventBus?.post(AdViewEvent.AdTimeout(view))
                        playJob.element?.cancel()
                        view.stopAd()
                    }
                }
            }
            playJob.element = scope.launch {
                // The state collector runs as a child of the play job.
                viewer.collectorJob = launch {
                    view.state.collect(PlayAdStateCollector<Unit>(tickerJob, playJob, viewer))
                }
                view.play(adMsecLeft, creativeNumber)
            }
            playJob.element?.join()
        } catch (e: Exception) {
            view.stopAd()
            viewer.cancel()
            Log.d("AdViewer", "Ad exception")
        }
    }
}

/*
 * Starts a coroutine in the viewer's scope that preprocesses content and awaits its data, then
 * applies it on the main thread through PrepareAdAction. After that it sums the durations of the
 * viewer's ad views and sets the viewer state from the provider's meta, falling back to
 * NoBannerMeta.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import ru.valvoro.interfaces.adstate.NoBannerMeta

class PrepareAdAsync(private val viewer: AdViewer) : () -> Deferred<Unit> {

    override fun invoke() = viewer.async {
        viewer.contentProvider = viewer.preprocessDeferred()
        val data = viewer.contentProvider?.getData()?.await()
        withContext(Dispatchers.Main) {
            PrepareAdAction(viewer, data)(this)
        }
        // Total duration of all ad views, in milliseconds
        var duration = 0
        viewer.view?.getAllViews()?.forEach { duration += it.getAdDuration() ?: 0 }
        // Integer division truncates, so 2500 ms reports 2 seconds.
        viewer.adSettings.slotLengthInterface?.updateSlotLength(duration.toLong() / 1000)
        viewer.state = viewer.contentProvider?.getMeta()?.await() ?: NoBannerMeta

    }

}

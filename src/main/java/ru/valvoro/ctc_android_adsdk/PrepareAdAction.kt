/*
 * Gets a new ad view from the viewer's content provider and stores it on the viewer. If the view
 * is non-null, it is prepared with the data, the settings and the request number.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.CoroutineScope
import ru.valvoro.interfaces.AdView

internal class PrepareAdAction(
    private val viewer: AdViewer,
    private val data: Any?
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewer.view = viewer.contentProvider?.adView() as AdView?
        viewer.view?.let {
            it.prepare(data, viewer.adSettings, viewer.requestNum)
        }
    }
}

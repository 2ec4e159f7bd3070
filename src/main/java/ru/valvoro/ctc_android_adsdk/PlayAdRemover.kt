/*
 * Suspendable step that asks the shared AdViewer to remove its view.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.CoroutineScope

internal class PlayAdRemover(
    private val viewer: AdViewer,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewer.removeView()
    }
}

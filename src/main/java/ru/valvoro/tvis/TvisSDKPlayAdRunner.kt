/*
 * Plays one scheduled ad and waits for it to finish, then clears the SDK's current ad and refills
 * an empty request timeline.
 */
package ru.valvoro.tvis

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TvisSDKPlayAdRunner(
    private val point: TvisSDK.StartAdTimePoint,
    private val sdk: TvisSDK
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            point.ad.playAd().await()
        } catch (e: Exception) {
            // The error goes to the listener on the main dispatcher, and a failed ad still reaches
            // the cleanup below.
            scope.launch(Dispatchers.Main) {
                sdk.eventsListener?.interactiveError(e)
            }
        }
        sdk.currentAd = null
        // Locking on the SDK guards the shared timeline, so only an empty one gets a 0 entry.
        synchronized(sdk) {
            if (sdk.requestTimeline.isEmpty()) {
                sdk.requestTimeline.add(0L)
            }
        }
    }
}

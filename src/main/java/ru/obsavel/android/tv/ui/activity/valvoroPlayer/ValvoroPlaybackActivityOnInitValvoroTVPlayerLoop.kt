package ru.obsavel.android.tv.ui.activity.valvoroPlayer

import kotlin.time.Duration.Companion.minutes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

// Refreshes the glue title from the player every five minutes while the scope is active
suspend fun CoroutineScope.onInitValvoroTVPlayerLoop(activity: ValvoroPlaybackActivity) {
    // Stops only when the scope is cancelled; cancellation is checked once per pass.
    while (isActive) {
        // The glue title is a view property, so it is written on the main thread.
        withContext(Dispatchers.Main) {
            if (activity.valvoroPlayer?.getTitle()?.isNotEmpty() == true) {
                // An empty or null player title leaves the previous glue title unchanged.
                activity.playerGlue.title = activity.valvoroPlayer?.getTitle()
            }
        }
        delay(5.minutes)
    }
}

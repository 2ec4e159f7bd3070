/*
 * Keeps the closed-captioning action in the secondary actions adapter in step with caption
 * availability while the calling coroutine runs.
 */
package ru.obsavel.android.tv.player.movie

import androidx.leanback.widget.ArrayObjectAdapter
import kotlinx.coroutines.flow.collectLatest

class SecondaryActionsLauncher(
    private val factory: MovieFactory,
    private val adapter: ArrayObjectAdapter,
    private val owner: MovieFactoryPlaybackGlue
) {
    suspend fun launch() {
        // Subscribe to changes of caption availability.
        factory.hasCaptionFlow.collectLatest { hasCaption ->
            val toggler = ClosedCaptioningToggler(adapter, owner)
            toggler.toggle(hasCaption)
        }

        // Reached only if the caption flow completes, and then it throws IllegalStateException
        // instead of returning.
        error("SharedFlow never completes, this call should never return.")
    }
}

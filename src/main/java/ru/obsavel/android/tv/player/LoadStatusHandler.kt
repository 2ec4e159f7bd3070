/*
 * Reacts to a PlayerActivity load status. On success it prepares the video fragment and black
 * background, then initializes and sets up the player, and starts collecting the caption,
 * subtitle, debug, quality, aspect-ratio and hide-control streams. On failure it finishes the
 * activity, and any other status does nothing.
 */
package ru.obsavel.android.tv.player

import android.graphics.Color
import android.os.Bundle
import ru.obsavel.android.dao.util.LoadStatus

internal class LoadStatusHandler(
    private val activity: PlayerActivity,
    private val savedInstanceState: Bundle?,
) {
    suspend fun handle(status: LoadStatus<*>) {
        with(activity) {
            if (status is LoadStatus.Success) {
                videoFragment.setBackgroundType(2)
                viewBinding.contentFragment.setBackgroundColor(Color.BLACK)
                // Skipped when state is being restored, so the fragment is not replaced a second
                // time.
                if (savedInstanceState == null) {
                    transactionDispatcher.replaceFragment(videoFragment)
                }
                initializePlayer()
                startMemoryGuard()
                setupPlayer()
                collectToCaptionState()
                collectHbbTvSubtitleState()
                collectToDebugInfoState()
                collectToQualityState()
                collectToAspectRatioState()
                collectToHideControlEvents()
            }
            if (status is LoadStatus.Failure) finish()
        }
    }
}

/*
 * Adds the closed-captioning action at position 1 of the adapter when captions are enabled, and
 * removes it when they are not.
 */
package ru.obsavel.android.tv.player.movie

import androidx.leanback.widget.ArrayObjectAdapter

class ClosedCaptioningToggler(
    private val adapter: ArrayObjectAdapter,
    private val owner: MovieFactoryPlaybackGlue
) {
    suspend fun toggle(enabled: Boolean) {
        if (enabled) {
            // The indexOf check stops a second copy from being added when the flag stays true.
            if (adapter.indexOf(owner.closedCaptioningAction) == -1) {
                adapter.add(1, owner.closedCaptioningAction)
            }
        } else {
            adapter.remove(owner.closedCaptioningAction)
        }
    }
}

/*
 * Adapts a PlayerPreloadController into a (PlaybackMemoryMode) -> Unit callback bound to its
 * setMemoryMode. Each invocation forwards the mode, and a receiver of any other type fails the
 * cast with ClassCastException.
 */
package ru.obsavel.android.tv.player

import ru.obsavel.android.tv.player.preload.PlayerPreloadController
import ru.obsavel.android.tv.util.playback.PlaybackMemoryMode
import kotlin.jvm.internal.FunctionReferenceImpl

private class MemoryCoordinatorModeSetter(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    PlayerPreloadController::class.java,
    "setMemoryMode",
    "setMemoryMode(Lru/obsavel/android/tv/util/playback/PlaybackMemoryMode;)V",
    0,
), (PlaybackMemoryMode) -> Unit {
    override fun invoke(mode: PlaybackMemoryMode) {
        (receiver as PlayerPreloadController).setMemoryMode(mode)
    }
}

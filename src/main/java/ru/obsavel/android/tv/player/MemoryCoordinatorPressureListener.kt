/*
 * Adapts a NetworkProfileManager into a (MemoryPressureLevel) -> Unit callback bound to
 * onMemoryPressure. Each invoke passes the level straight through, and the receiver must be that
 * manager or the cast throws.
 */
package ru.obsavel.android.tv.player

import ru.obsavel.android.tv.util.playback.MemoryPressureLevel
import ru.obsavel.android.tv.util.playback.NetworkProfileManager
import kotlin.jvm.internal.FunctionReferenceImpl

private class MemoryCoordinatorPressureListener(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    NetworkProfileManager::class.java,
    "onMemoryPressure",
    "onMemoryPressure(Lru/obsavel/android/tv/util/playback/MemoryPressureLevel;)V",
    0,
), (MemoryPressureLevel) -> Unit {
    override fun invoke(level: MemoryPressureLevel) {
        (receiver as NetworkProfileManager).onMemoryPressure(level)
    }
}

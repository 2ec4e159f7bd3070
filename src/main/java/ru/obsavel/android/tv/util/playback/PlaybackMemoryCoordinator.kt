/*
 * Stores the current playback memory mode and, on each actual change, pushes it out through the
 * injected callbacks: preload mode first, then the matching network pressure level, then the
 * MODERATE or CRITICAL hook.
 */
package ru.obsavel.android.tv.util.playback

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Координатор memory-состояния активного playback.
 *
 * Хранит текущий режим и при его смене применяет режим preload,
 * уровень network pressure и вызывает колбэк соответствующего режима.
 */
@StabilityInferred(parameters = 0)
class PlaybackMemoryCoordinator(
    private val applyNetworkPressure: (MemoryPressureLevel) -> Unit,
    private val applyPreloadMode: (PlaybackMemoryMode) -> Unit,
    private val onCriticalMode: () -> Unit = {},
    private val onModerateMode: () -> Unit = {},
) {

    private var mode: PlaybackMemoryMode = PlaybackMemoryMode.NORMAL

    fun currentMode(): PlaybackMemoryMode = mode

    fun setMode(mode: PlaybackMemoryMode): Boolean {
        // Setting the current mode again returns false and fires no callbacks; since the start
        // mode is NORMAL, setMode(NORMAL) on a fresh instance does nothing.
        if (this.mode == mode) return false

        this.mode = mode
        // The mode is stored before any callback runs, so currentMode() called from a callback
        // already returns the new value.
        applyPreloadMode(mode)

        when (mode) {
            PlaybackMemoryMode.NORMAL -> {
                applyNetworkPressure(MemoryPressureLevel.NONE)
            }

            PlaybackMemoryMode.MODERATE -> {
                applyNetworkPressure(MemoryPressureLevel.MODERATE)
                onModerateMode()
            }

            PlaybackMemoryMode.CRITICAL -> {
                applyNetworkPressure(MemoryPressureLevel.CRITICAL)
                onCriticalMode()
            }
        }
        return true
    }
}

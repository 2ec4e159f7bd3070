/*
 * Callback that sets the Orbit4 stream setting to true only when the configured timezone is below
 * 7, then resumes the waiting coroutine.
 */
package ru.obsavel.android.tv.player.channelOne.stream

import kotlinx.coroutines.CancellableContinuation

internal class Orbit4Disabler(private val factory: StreamFactory, private val coroutine: CancellableContinuation<Unit>): () -> Unit {

    override fun invoke() {
        factory.settingsRepository.setOrbit4Stream(factory.settingsRepository.config.timezone < 7)
        coroutine.resume(Unit, null)
    }
}

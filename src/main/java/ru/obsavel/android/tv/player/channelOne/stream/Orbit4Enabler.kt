/*
 * Callback that sets the Orbit4 stream setting to true only when the configured timezone is 7 or
 * more, then resumes the waiting coroutine.
 */
package ru.obsavel.android.tv.player.channelOne.stream

import kotlinx.coroutines.CancellableContinuation

internal class Orbit4Enabler(private val factory: StreamFactory, private val coroutine: CancellableContinuation<Unit>): () -> Unit {

    override fun invoke() {
        factory.settingsRepository.setOrbit4Stream(factory.settingsRepository.config.timezone >= 7)
        coroutine.resume(Unit, null)
    }
}

/*
 * Callback that only resumes the captured coroutine with Unit, passing no cancellation handler.
 */
package ru.obsavel.android.tv.player.channelOne.stream

import kotlinx.coroutines.CancellableContinuation

internal class PrepareDataResume(private val coroutine: CancellableContinuation<Unit>): () -> Unit {

    override fun invoke() {
        coroutine.resume(Unit, null)
    }
}

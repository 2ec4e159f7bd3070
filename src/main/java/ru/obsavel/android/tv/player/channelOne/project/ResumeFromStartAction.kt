/*
 * Callback that resets the factory's start position to zero, then resumes the waiting coroutine
 * with true.
 */
package ru.obsavel.android.tv.player.channelOne.project

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeFromStartAction(
    private val factory: VideoFactory,
    private val coroutine: CancellableContinuation<Boolean>
) : () -> Unit {
    override fun invoke() {
        factory._startPosition = 0
        coroutine.resume(true)
    }
}

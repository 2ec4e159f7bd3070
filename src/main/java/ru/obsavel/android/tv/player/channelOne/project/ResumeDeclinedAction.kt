/*
 * Callback that resumes the waiting coroutine with false and changes no start position.
 */
package ru.obsavel.android.tv.player.channelOne.project

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeDeclinedAction(
    private val coroutine: CancellableContinuation<Boolean>
) : () -> Unit {
    override fun invoke() {
        coroutine.resume(false)
    }
}

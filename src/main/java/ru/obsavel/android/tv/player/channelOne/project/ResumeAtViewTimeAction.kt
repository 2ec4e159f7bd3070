/*
 * Callback that completes the awaiting coroutine with true, so playback starts at viewTime.
 */
package ru.obsavel.android.tv.player.channelOne.project

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeAtViewTimeAction(
    private val factory: VideoFactory,
    private val viewTime: Long,
    private val coroutine: CancellableContinuation<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Set before resuming so the resumed code reads the new position.
        factory._startPosition = viewTime
        coroutine.resume(true)
    }
}

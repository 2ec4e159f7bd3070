/*
 * Sends each mirror flag into the producer channel with trySend and ignores whether delivery
 * succeeded.
 */
package ru.evlatix.cv.detection

import kotlinx.coroutines.channels.ProducerScope

private class IsMirrorDetectedCallbackFlowLambda2(
    private val scope: ProducerScope<Boolean>,
) {
    operator fun invoke(isMirror: Boolean) {
        scope.trySend(isMirror)
    }
}

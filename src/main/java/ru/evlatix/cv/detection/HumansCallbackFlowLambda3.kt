/*
 * Pushes each byte array, null included, into the producer channel with trySend, which does not
 * suspend.
 */
package ru.evlatix.cv.detection

import kotlinx.coroutines.channels.ProducerScope

private class HumansCallbackFlowLambda3(
    private val scope: ProducerScope<ByteArray?>,
) {
    operator fun invoke(it: ByteArray?) {
        scope.trySend(it)
    }
}

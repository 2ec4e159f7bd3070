/*
 * Builds a cold countdown flow, so each collector starts again from msecLeft. The last step
 * shrinks to what remains: 2500 ms with a period of 1000 emits 2500, 1500, 500 and then 0.
 */
package tv.valvoro.ads.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Counts [msecLeft] down once a [periodMs]: emits the milliseconds left, ending with 0.
 */
fun tickerFlow(msecLeft: Long, periodMs: Long = 1000L): Flow<Long> = flow {
    var left = msecLeft
    // A zero or negative msecLeft skips the loop and emits only 0.
    while (left > 0) {
        emit(left)
        val step = minOf(periodMs, left)
        delay(step)
        left -= step
    }
    emit(0L)
}

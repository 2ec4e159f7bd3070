/*
 * Repeats the action after each period until the coroutine is cancelled or the action throws.
 */
@file:JvmName("CoroutinesKt")

package ru.obsavel.android.task

import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

suspend fun launchPeriodicAsync(periodMillis: Long, action: () -> Unit) {
    while(true) {
        delay(periodMillis)
        action.invoke()
        yield()
    }
}

/*
 * Collects a flow in the given scope on the Default dispatcher and runs the handler for each value
 * on the main thread. It returns the job that cancels the collection.
 */
package ru.welsavia.channelone.tv1player.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

inline fun <T> Flow<T>.collectOnMain(
    scope: CoroutineScope,
    crossinline block: suspend (T) -> Unit
): Job = scope.launch(Dispatchers.Default) {
    collect { value ->
        withContext(Dispatchers.Main.immediate) {
            block(value)
        }
    }
}

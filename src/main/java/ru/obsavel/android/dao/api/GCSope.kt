/*
 * Provides one app-wide coroutine scope on the main dispatcher, plus helpers that launch work in
 * that scope or in a given one. The supervisor job keeps one failed child from cancelling its
 * siblings. Uncaught failures are only logged.
 */
package ru.obsavel.android.dao.api

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import ru.obsavel.android.util.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest

object GCSope {

    val scope = CoroutineScope(
        Dispatchers.Main +
                SupervisorJob() +
                CoroutineName("GLOBAL SCOPE") +
                CoroutineExceptionHandler { coroutineScope, throwable ->
                    Log.d("ERROR IN ${coroutineScope[CoroutineName]} - ${throwable.message}")
                }
    )
}

/**
 * With the default scope, the work starts on the main dispatcher. Pass another scope to run it
 * elsewhere.
 */
fun onBackground(scope: CoroutineScope = GCSope.scope, work: suspend () -> Unit): Job {
    return scope.launch {
        work.invoke()
    }
}

fun <T> onBackgroundFlow(scope: CoroutineScope = GCSope.scope, work: suspend () -> Flow<T>): SharedFlow<T> {
    // The shared flow has no replay, so values emitted before anyone subscribes are lost. Emit
    // suspends until current subscribers receive each value.
    val flow = MutableSharedFlow<T>()
    scope.launch {
        work.invoke().collectLatest {
            flow.emit(it)
        }
    }
    return flow
}

package ru.obsavel.android.dao.api

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest

fun onBackground(scope: CoroutineScope = GCSope.scope, work: suspend () -> Unit): Job {
    return scope.launch {
        work.invoke()
    }
}

/**
 * No replay or buffer: values emitted before anyone collects are dropped, and collectLatest
 * abandons a suspended emit when a newer value arrives.
 */
fun <T> onBackgroundFlow(scope: CoroutineScope = GCSope.scope, work: suspend () -> Flow<T>): SharedFlow<T> {
    val flow = MutableSharedFlow<T>()
    scope.launch {
        work.invoke().collectLatest {
            flow.emit(it)
        }
    }
    return flow
}

/*
 * Wraps a suspending Result-returning call in a cold flow that emits Loading, then one Success or
 * Failure; the work runs again on each collection.
 */
@file:JvmName("LoadStatusKt")

package ru.obsavel.android.dao.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

inline fun <T> loadFlowStatus(crossinline work: suspend () -> Result<T>): Flow<LoadStatus<T>> = flow {
    emit(LoadStatus.Loading)

    work().fold(
        onSuccess = {
            emit(LoadStatus.Success(it))
        },
        onFailure = {
            emit(LoadStatus.Failure(it))
        },
    )
}

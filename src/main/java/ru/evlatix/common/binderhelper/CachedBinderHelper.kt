/*
 * CachedBinderHelperImpl implements it: execute returns null where executeWithResult returns a
 * failure, and disconnect is passed to the wrapped helper.
 */
package ru.evlatix.common.binderhelper

import android.os.IInterface

/**
 * Keeps one connection to the service for all calls; each call waits for the connection at most
 * the helper's timeout.
 */
interface CachedBinderHelper<BinderInterface : IInterface> {

    suspend fun <T> execute(method: suspend (BinderInterface) -> T): T?

    suspend fun <T> executeWithResult(method: suspend (BinderInterface) -> T): Result<T>

    fun disconnect()
}

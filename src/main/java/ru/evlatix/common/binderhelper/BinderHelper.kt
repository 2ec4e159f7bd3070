/*
 * connect or suspendConnect bind, getBinderStateFlow reports the connection's state, and the
 * execute variants run a block on the BinderInterface. Plain variants return T? and WithResult
 * ones a Result; the try variants don't suspend and need a non-null result type.
 */
package ru.evlatix.common.binderhelper

import android.os.IInterface
import kotlinx.coroutines.flow.StateFlow
import ru.evlatix.common.binderhelper.entities.BinderState

/**
 * Binds to a service and runs calls on its AIDL interface.
 */
interface BinderHelper<BinderInterface : IInterface> {

    /** Whether some installed service handles the helper's intent. */
    fun hasService(): Boolean

    fun connect(): Boolean

    fun disconnect()

    suspend fun suspendConnect(): Boolean

    /** The service's version from its metadata. */
    fun getVersion(): Result<Int>

    fun getBinderStateFlow(): StateFlow<BinderState>

    suspend fun <T> execute(function: BinderInterface.() -> T): T?

    suspend fun <T> executeWithResult(function: BinderInterface.() -> T): Result<T>

    fun <T : Any> tryExecute(function: BinderInterface.() -> T): T?

    fun <T : Any> tryExecuteWithResult(function: BinderInterface.() -> T): Result<T>

    suspend fun <T> suspendExecute(function: suspend BinderInterface.() -> T): T?

    suspend fun <T> suspendExecuteWithResult(function: suspend BinderInterface.() -> T): Result<T>
}

/**
 * Property form of getBinderStateFlow, read as binderStateFlow.value by CachedBinderHelperImpl.
 */
val <T : IInterface> BinderHelper<T>.binderStateFlow: StateFlow<BinderState>
    get() = getBinderStateFlow()

/*
 * Before each call it binds when needed and waits for a settled state under connectMutex, then
 * runs the call through origin.suspendExecuteWithResult.
 */
package ru.evlatix.common.binderhelper

import android.os.IInterface
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import ru.evlatix.common.binderhelper.entities.BinderException
import ru.evlatix.common.binderhelper.entities.BinderState
import ru.evlatix.common.logger.Logger

internal class CachedBinderHelperImpl<BinderInterface : IInterface>(
    private val origin: BinderHelper<BinderInterface>,
    private val logger: Logger,
    private val timeout: Long,
) : CachedBinderHelper<BinderInterface> {

    /**
     * Only one caller at a time checks the state, calls connect and waits; the remote call itself
     * runs outside the lock.
     */
    private val connectMutex = Mutex()

    override suspend fun <T> execute(method: suspend (BinderInterface) -> T): T? =
        executeWithResult(method).getOrNull()

    override suspend fun <T> executeWithResult(method: suspend (BinderInterface) -> T): Result<T> {
        val state = connectMutex.withLock {
            // A died binding reconnects by itself; only a helper that is not bound binds here.
            if (origin.binderStateFlow.value == BinderState.DISCONNECTED) origin.connect()
            // NO_SERVICE also ends the wait, so an absent service doesn't cost the full timeout;
            // null means neither state arrived in time, as when the helper is still DISCONNECTED
            // after 3000 ms.
            withTimeoutOrNull(timeout) {
                origin.binderStateFlow.first { it == BinderState.CONNECTED || it == BinderState.NO_SERVICE }
            }
        }
        if (state == null) {
            logger.warn { "executeWithResult(): no connection within $timeout ms" }
            return Result.failure(BinderException.ConnectionNotEstablished())
        }
        return origin.suspendExecuteWithResult { method(this) }
    }

    override fun disconnect() = origin.disconnect()
}

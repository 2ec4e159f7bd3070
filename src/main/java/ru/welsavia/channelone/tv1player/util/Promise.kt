/*
 * Lets one value or exception reach a coroutine whether it arrives before or after the coroutine
 * starts waiting. await suspends and records its continuation. emmit and emmitThrow resume that
 * continuation while it is active. When no await has run yet, they store the result so the next
 * await resumes at once. cancel cancels a continuation that is still waiting.
 */
package ru.welsavia.channelone.tv1player.util

import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Аналог Promise
 *
 * В том числе, чтобы не ловить проблему: await вызвали уже после emmit
 *
 */
class Promise<T> {
    /**
     * Set by await. While it is null, emmit and emmitThrow store their result instead of resuming.
     */
    private var continuation: CancellableContinuation<T>? = null

    /**
     * Контейнер прерванных значений
     */
    private var breakawayValue: BreakawayValue<T>? = null

    /**
     * Контейнер прерванных исключений
     */
    private var breakawayThrowable: BreakawayValue<Throwable>? = null

    /**
     * Подождать обещания
     */
    suspend fun await(): T = coroutineScope {
        try {
            suspendCancellableCoroutine<T> { cont: CancellableContinuation<T> ->
                continuation = cont
                if (cont.isActive) {
                    // A stored exception wins over a stored value, so if both were emitted before
                    // await, the caller gets the exception.
                    breakawayThrowable?.let {
                        cont.resumeWithException(it.value)
                        return@suspendCancellableCoroutine
                    }
                    breakawayValue?.let {
                        cont.resume(it.value)
                        return@suspendCancellableCoroutine
                    }
                }
            }
        } catch (e: Exception) {
            // The CancellationException raised after cancel also lands here, because it is an
            // Exception, and is rethrown after printing.
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Отменить обещание
     */
    fun cancel() {
        continuation?.let {
            if (it.isActive && !it.isCancelled) {
                continuation?.cancel(CancellationException())
            }
        }
    }

    /**
     * Прервать обещание и вернуть значение
     */
    fun emmit(value: T) {
        continuation?.let {
            // Once the continuation has completed or been cancelled, later emissions are dropped,
            // not stored.
            if (!it.isActive) return
            continuation?.resume(value)
        } ?: run {
            breakawayValue = BreakawayValue(value)
        }
    }

    /**
     * Прервать обещание и вернуть исключение
     */
    fun emmitThrow(throwable: Throwable) {
        continuation?.let {
            if (!it.isActive) return
            continuation?.resumeWithException(throwable)
        } ?: run {
            breakawayThrowable = BreakawayValue(throwable)
        }
    }

    private data class BreakawayValue<T>(val value: T)
}

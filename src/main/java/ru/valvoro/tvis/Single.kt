package ru.valvoro.tvis

import kotlinx.coroutines.Deferred

/**
 * Awaits the deferreds in order. Returns the first value for which [condition] is false,
 * otherwise the last non-null value before the chain ends or yields null.
 */
suspend fun <U> single(
    iterator: Iterator<Deferred<U?>>,
    condition: suspend (U) -> Boolean
): U? {
    if (!iterator.hasNext()) {
        return null
    }
    // A null result ends the chain here and yields null, even if earlier values were non-null at
    // this level.
    val current = iterator.next().await() ?: return null
    if (!condition(current)) {
        return current
    }

    // A later null or exhausted chain falls back to this value.
    return single(iterator, condition) ?: current
}

/*
 * Wraps single in a global-scope coroutine, so the chosen value arrives as one Deferred.
 */
package ru.valvoro.tvis

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

fun <U, T : Collection<Deferred<U?>>> pipeAsync(
    collection: T,
    condition: suspend (U) -> Boolean = { true }
): Deferred<U?> {
    return GlobalScope.async { single(collection.iterator(), condition) }
}

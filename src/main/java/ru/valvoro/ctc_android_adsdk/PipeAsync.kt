/*
 * Starts a GlobalScope coroutine that hands the collection's iterator and the condition to single;
 * the condition defaults to accepting every element.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

fun <U,T : Collection<Deferred<U>>> pipeAsync(
    collection: T,
    condition: suspend U.() -> Boolean = { true }
): Deferred<U?> = GlobalScope.async {
    val iterator: Iterator<Deferred<U>> = collection.iterator()
    iterator.single(condition)
}

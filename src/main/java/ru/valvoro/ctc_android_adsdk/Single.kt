/*
 * Awaits deferred values in order, returning the first the predicate rejects, else the last.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.Deferred

public suspend fun <U> Iterator<Deferred<U>>.single(function: suspend (U) -> Boolean): U? =
    if (!hasNext()) null else next()?.await()?.let {
        if (!function(it)) it else single(function) ?: it
    }

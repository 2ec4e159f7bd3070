/*
 * Holds one shared scope on the main dispatcher, from which the jobs here launch their coroutines.
 */
package ru.obsavel.android.task

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class Coroutines(override val coroutineContext: CoroutineContext) : CoroutineScope {
    companion object {
        val uiScope = CoroutineScope(Dispatchers.Main)
    }
}

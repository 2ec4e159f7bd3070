/*
 * Passes each list downstream with lastCard added at its end; a null lastCard adds nothing.
 */
package ru.obsavel.android.tv.ui.custom

import kotlinx.coroutines.flow.FlowCollector

class AppendLastCardCollector<T>(
    private val collector: FlowCollector<List<Any?>>,
    private val lastCard: Any?,
) :
    FlowCollector<List<Any?>> {
    override suspend fun emit(list: List<Any?>) = collector.emit(list + listOfNotNull(lastCard))
}

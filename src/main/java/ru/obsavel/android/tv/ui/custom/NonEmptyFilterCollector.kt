/*
 * Forwards lists to the wrapped collector only when non-empty, so empty lists are silently
 * dropped.
 */
package ru.obsavel.android.tv.ui.custom

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyFilterCollector<T>(private val collector: FlowCollector<List<Any?>>) :
    FlowCollector<List<Any?>> {
    override suspend fun emit(list: List<Any?>) {
        if (list.isNotEmpty()) collector.emit(list)
    }
}

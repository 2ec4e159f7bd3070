/*
 * Wraps an upstream list flow so collectors see only non-empty lists; each collect runs upstream
 * through NonEmptyFilterCollector.
 */
package ru.obsavel.android.tv.ui.custom

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyFilterFlow(private val upstream: Flow<List<Any?>>) : Flow<List<Any?>> {
    override suspend fun collect(flowCollector: FlowCollector<List<Any?>>) =
        upstream.collect(NonEmptyFilterCollector<List<Any?>>(flowCollector))
}

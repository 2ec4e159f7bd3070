/*
 * Wraps an upstream list flow; each collect runs upstream once, routing every list through
 * AppendLastCardCollector so lastCard comes last.
 */
package ru.obsavel.android.tv.ui.custom

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppendLastCardFlow(
    private val upstream: Flow<List<Any?>>,
    private val lastCard: Any?,
) :
    Flow<List<Any?>> {
    override suspend fun collect(flowCollector: FlowCollector<List<Any?>>) =
        upstream.collect(AppendLastCardCollector<List<Any?>>(flowCollector, lastCard))
}

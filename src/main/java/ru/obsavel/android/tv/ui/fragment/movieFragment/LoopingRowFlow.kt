package ru.obsavel.android.tv.ui.fragment.movieFragment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Re-emits every upstream list with the last card, if any, appended.
internal class LoopingRowFlow(
    private val upstream: Flow<List<Any>>,
    private val lastCard: Any?,
) : Flow<List<Any>> {
    /**
     * Cold: each collect starts a fresh collection of upstream, wrapping the collector so every
     * list gets the card appended.
     */
    override suspend fun collect(collector: FlowCollector<List<Any>>) {
        upstream.collect(LoopingRowCollector(collector, lastCard))
    }
}

package ru.obsavel.android.tv.ui.fragment.movieFragment

import kotlinx.coroutines.flow.FlowCollector

internal class LoopingRowCollector<T>(
    private val collector: FlowCollector<List<Any>>,
    private val lastCard: Any?,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast is unchecked, so an upstream value that is not a List fails here with
        // ClassCastException.
        val list = value as List<Any>
        // A null lastCard adds nothing, so each emitted list is upstream's list unchanged or with
        // exactly one extra element at the end; e.g. three items plus a card gives four.
        collector.emit(list + listOfNotNull(lastCard))
    }
}

package ru.obsavel.android.tv.ui.fragment.project

import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps a downstream collector so each emitted list is cut before it is passed on.
 */
class ProjectsCollector<T>(
    private val downstream: FlowCollector<List<T>>,
 ) : FlowCollector<List<T>> {
    // Only the first ten items are passed on.
    override suspend fun emit(value: List<T>) {
        // A shorter list passes through whole, so 4 items stay 4 and an empty list stays empty.
        downstream.emit(value.take(10))
    }
 }

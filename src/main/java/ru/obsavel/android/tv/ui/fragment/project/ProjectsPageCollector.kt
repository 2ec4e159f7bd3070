/*
 * Passes each list on cut to fragment.rowLimit, which is read at every emit; a negative limit
 * makes take throw.
 */
package ru.obsavel.android.tv.ui.fragment.project

import kotlinx.coroutines.flow.FlowCollector

class ProjectsPageCollector<T>(
    private val downstream: FlowCollector<List<T>>,
    private val fragment: ProjectsFragment
) : FlowCollector<List<T>> {
    override suspend fun emit(value: List<T>) {
        downstream.emit(value.take(fragment.rowLimit))
    }
}

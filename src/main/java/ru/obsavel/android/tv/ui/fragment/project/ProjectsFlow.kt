/*
 * Wraps a list flow so that every collect collects source again and each list reaches the
 * collector cut to its first ten items.
 */
package ru.obsavel.android.tv.ui.fragment.project

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obsavel.android.dao.model.tv.ProjectVideo

class ProjectsFlow(
    private val source: Flow<List<ProjectVideo>>
 ) : Flow<List<ProjectVideo>> {
    override suspend fun collect(collector: FlowCollector<List<ProjectVideo>>) {
        source.collect(ProjectsCollector(collector))
    }
 }

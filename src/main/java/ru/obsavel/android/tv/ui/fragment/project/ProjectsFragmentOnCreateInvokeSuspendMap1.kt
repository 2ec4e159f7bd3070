/*
 * Wraps a video-list flow so each list is passed on trimmed, reading fragment.rowLimit anew for
 * every list.
 */
package ru.obsavel.android.tv.ui.fragment.project

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obsavel.android.dao.model.tv.ProjectVideo

class ProjectsFragmentOnCreateInvokeSuspendMap1(private val flow:Flow<List<ProjectVideo>>, private val fragment: ProjectsFragment):Flow<List<ProjectVideo>> {
    override suspend fun collect(collector: FlowCollector<List<ProjectVideo>>) {
        // Each list is cut down to the fragment's row limit
        flow.collect(FlowCollector<List<ProjectVideo>>{value ->
            collector.emit(
                value.take(
                    fragment.rowLimit
                )
            )
        })
    }
}

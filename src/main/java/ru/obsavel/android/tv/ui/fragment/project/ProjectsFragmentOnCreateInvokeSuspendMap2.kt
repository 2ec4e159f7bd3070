/*
 * Turns a flow of video lists into a flow of optional action cards: collecting it collects the
 * source flow through a collector that decides, for each list, whether the row gets a card.
 */
package ru.obsavel.android.tv.ui.fragment.project

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.tv.ui.DynamicRow
import ru.obsavel.android.tv.ui.cardview.ActionItem

class ProjectsFragmentOnCreateInvokeSuspendMap2(
        private val flow: Flow<List<ProjectVideo>>,
        private val fragment: ProjectsFragment,
        private val row: DynamicRow
) : Flow<ActionItem?> {
    override suspend fun collect(collector: FlowCollector<ActionItem?>) {
        flow.collect(
            ProjectsFragmentOnCreateInvokeSuspendMap2Collector(
                collector,
                fragment,
                row
            )
        )
    }
}

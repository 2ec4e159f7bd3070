/*
 * Receives each video list and emits exactly one value downstream for it, either an action card
 * for the given row or null.
 */
package ru.obsavel.android.tv.ui.fragment.project

import kotlinx.coroutines.flow.FlowCollector

import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.DynamicRow
import ru.obsavel.android.tv.ui.cardview.ActionItem

class ProjectsFragmentOnCreateInvokeSuspendMap2Collector(
        private val collector: FlowCollector<ActionItem?>,
        private val fragment: ProjectsFragment,
        private val row: DynamicRow) : FlowCollector<List<ProjectVideo>> {

    override suspend fun emit(value: List<ProjectVideo>) {
        // An "all videos" card is shown only when the row has more items than it can display
        val item =
            if (value.size > fragment.rowLimit)
                ActionItem(
                    row.title + "+" + row.collectionId, "", "",
                    fragment.resources.getDrawable(R.drawable.all_videos, null)
                )
            else null

        collector.emit(item)
    }
}

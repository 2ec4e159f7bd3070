/*
 * Describes one titled row of project videos for a collection id, whose list is a StateFlow, so
 * observers see changes after the row is built.
 */
package ru.obsavel.android.tv.ui

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.flow.StateFlow
import ru.obsavel.android.dao.model.tv.ProjectVideo

@StabilityInferred(parameters = 0)
class DynamicRow(
    val title: String,
    val collectionId: Int,
    val data: StateFlow<List<ProjectVideo>>,
    val isEnd: Boolean = false //признак последнего ряда с информацией
)

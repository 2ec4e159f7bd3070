/*
 * A rubric passes if its videos list is non-null and non-empty, or if it is an EmptyRubric. For
 * example, a plain rubric with null videos fails.
 */
package ru.obsavel.android.tv.ui.fragment.project

import ru.obsavel.android.dao.model.tv.EmptyRubric
import ru.obsavel.android.dao.model.tv.Rubric

internal class RubricHasContentPredicate : suspend (Rubric) -> Boolean {
  override suspend fun invoke(rubric: Rubric): Boolean = !rubric.videos.isNullOrEmpty() || rubric is EmptyRubric
}

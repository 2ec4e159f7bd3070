/*
 * Turns one rubric into one leanback Row for the project screen.
 */
package ru.obsavel.android.tv.ui.fragment.project

import android.graphics.drawable.Drawable
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Row
import java.util.Objects
import ru.obsavel.android.dao.model.tv.EmptyRubric
import ru.obsavel.android.dao.model.tv.OneTvProject
import ru.obsavel.android.dao.model.tv.Rubric
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.cardview.ActionItem
import ru.obsavel.android.tv.ui.cardview.VideoCardView

internal class RubricRowMapper(
  private val fragment: ProjectDetailsFragment,
  private val project: OneTvProject,
) : suspend (Rubric) -> Row {
  /**
   * An EmptyRubric does not become a video row; the fragment builds the details overview row for
   * the project in its place.
   */
  override suspend fun invoke(rubric: Rubric): Row = if (rubric is EmptyRubric) {
    fragment.setupDetailsOverviewRow(project)
  } else ListRow(
    HeaderItem(Objects.requireNonNull<String>(rubric.name.uppercase())),
    ArrayObjectAdapter(VideoCardView()).apply {
      // Rubrics that are not EmptyRubric must have non-null videos, or !! throws. Each shown video
      // gets the fragment's projectId before it is added.
      rubric.videos!!.take(fragment.rowLimit).forEach {
        it.projectId = fragment.projectId
        add(it)
      }
      // With rowLimit 10, 14 videos give 10 cards plus one ActionItem that carries the rubric id.
      // Exactly 10 videos give no ActionItem.
      if (rubric.videos!!.size > fragment.rowLimit) {
        add(
          ActionItem(
            rubric.id.toString(),
            Objects.requireNonNull<Drawable>(
              fragment.resources.getDrawable(
                R.drawable.all_videos,
              ),
            ),
          ),
        )
      }
    },
  )
}

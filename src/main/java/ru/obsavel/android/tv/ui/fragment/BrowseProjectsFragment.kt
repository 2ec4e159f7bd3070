/*
 * Builds a leanback browse screen of four stacked rows: new videos, popular videos, editor's
 * picks, and one action card that opens the full project list. Each of the first three rows starts
 * with a single Int placeholder item. Each of those rows also gets its own coroutine, which passes
 * the row adapter and a row id from ProjectsViewModel to collectAddRowState. onCreate asks the
 * view model to load, then setupFragment creates mRowsAdapter, appends the rows in order and only
 * afterwards hands it to the fragment as its adapter. Clicks go through ItemViewClickedListener,
 * which routes project videos to the details screen and the action card to the project list.
 */
package ru.obsavel.android.tv.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.coroutineScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.ProjectsViewModel
import ru.obsavel.android.tv.ui.activity.ProjectDetailsActivity
import ru.obsavel.android.tv.ui.activity.ProjectListActivity
import ru.obsavel.android.tv.ui.cardview.ActionItem
import ru.obsavel.android.tv.ui.cardview.ProjectCardView
import ru.obsavel.android.tv.ui.cardview.ProjectVideoCardView
import ru.obsavel.android.tv.ui.cardview.PromoCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView
import ru.obsavel.android.tv.ui.custom.collectAddRowState
import ru.obsavel.android.tv.ui.custom.launchProjectDetailsPlain
import ru.obsavel.android.tv.ui.util.FocusRestorable
import ru.obsavel.android.tv.ui.util.SortedArrayObjectAdapter

/**
 * Холст «Проекты»: первая строка — новые выпуски по проектам, затем популярные,
 * редакторский выбор и действие «Все проекты».
 */
@AndroidEntryPoint
class BrowseProjectsFragment : Hilt_BrowseProjectsFragment(), FocusRestorable {
  /**
   * Fixed key this screen reports through FocusRestorable; it does not depend on any state of the
   * fragment.
   */
  override val focusRestorationKey: String = "browse_projects"

  /**
   * Scoped to this fragment by viewModels(), so the load request and the row ids belong to the
   * fragment, not to the host activity.
   */
  private val projectViewModel: ProjectsViewModel by viewModels()

  /**
   * Outer adapter holding ListRow objects. It is nullable but assigned at the top of
   * setupFragment, so every later let block in that method runs and appends to it.
   */
  private var mRowsAdapter: ArrayObjectAdapter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Turns off the header side panel, so the rows are shown without a navigation column.
    headersState = HEADERS_DISABLED
    title = getString(R.string.browse_projects_title)

    // The load is requested before setupFragment, which reads the per-row ids from the same view
    // model and starts collectors for them.
    projectViewModel.loadBrowseProjects()
    setupFragment()
  }

  @SuppressLint("UseCompatLoadingForDrawables")
  private fun setupFragment() {
    // One ListRowPresenter draws all four rows; the cards inside each row are chosen by that row's
    // own adapter.
    val rowPresenter = ListRowPresenter()

    mRowsAdapter = ArrayObjectAdapter(rowPresenter)

    run {
      // Id exposed by the view model for this row; it is passed unchanged, together with this
      // row's adapter, to collectAddRowState below.
      val newVideosId = projectViewModel.newVideosId

      val header = HeaderItem(getString(R.string.browse_projects_last))
      // The two flag arguments compare the names of two different classes, so both are false. The
      // selector therefore uses its non-shimmer branch: the Int placeholder gets a
      // ShimmerCardView, an EmptyChannel gets the empty-channel presenter, and any other item gets
      // a ProjectVideoCardView built by reflection.
      val adapter =
        ArrayObjectAdapter(
          NewVideosPresenterSelector(
            ProjectVideoCardView::class.java,
            PromoCardView::class.java.name == ProjectVideoCardView::class.java.name,
            ShimmerCardView::class.java.name == ProjectVideoCardView::class.java.name,
          ),
        )
      // Seeds the row with a single Int 0, which the selector maps to the shimmer card, so the row
      // shows that card before any data is collected.
      adapter.setItems(listOf(0), null)
      val row = ListRow(header, adapter)
      mRowsAdapter?.let { rows ->
        rows.add(row)
        // The row was just appended to an empty adapter, so indexOf returns 0 and the id becomes
        // 0; the size fallback applies only if the row were not found.
        row.id = (if (rows.indexOf(row) != -1) rows.indexOf(row) else rows.size()).toLong()
      }

      // The collector runs in the fragment's lifecycle scope rather than the view lifecycle, so it
      // is cancelled only when the fragment itself is destroyed.
      lifecycle.coroutineScope.launch {
        collectAddRowState(this@BrowseProjectsFragment, newVideosId, null, adapter)
      }
    }

    // Built the same way as the first row, but the insertion is written to accept a
    // SortedArrayObjectAdapter too.
    mRowsAdapter?.let { rows ->
      val popularVideosId = projectViewModel.popularVideosId

      val header = HeaderItem(getString(R.string.browse_projects_popular))
      val adapter =
        ArrayObjectAdapter(
          PopularVideosPresenterSelector(
            ProjectVideoCardView::class.java,
            PromoCardView::class.java.name == ProjectVideoCardView::class.java.name,
            ShimmerCardView::class.java.name == ProjectVideoCardView::class.java.name,
          ),
        )
      adapter.setItems(listOf(0), null)
      val row = ListRow(header, adapter)
      // mRowsAdapter is created as a plain ArrayObjectAdapter, so this check fails here and the
      // else branch runs.
      if (rows is SortedArrayObjectAdapter) {
        rows.addSorted(row, null)
      } else {
        // size().coerceIn(0, size()) is just size(), so this appends at the end: the popular row
        // lands at index 1.
        rows.add(rows.size().coerceIn(0, rows.size()), row)
      }
      // With the row at index 1 the id becomes 1; the editor row below gets 2 in the same way.
      row.id = (if (rows.indexOf(row) != -1) rows.indexOf(row) else rows.size()).toLong()

      lifecycle.coroutineScope.launch {
        collectAddRowState(this@BrowseProjectsFragment, popularVideosId, null, adapter)
      }
    }
    // Third row, built like the popular one; it is appended at index 2 and gets id 2.
    mRowsAdapter?.let { rows ->
      val editorVideosId = projectViewModel.editorVideosId

      val header = HeaderItem(getString(R.string.browse_projects_editor))
      val adapter =
        ArrayObjectAdapter(
          EditorVideosPresenterSelector(
            ProjectVideoCardView::class.java,
            PromoCardView::class.java.name == ProjectVideoCardView::class.java.name,
            ShimmerCardView::class.java.name == ProjectVideoCardView::class.java.name,
          ),
        )
      adapter.setItems(listOf(0), null)
      val row = ListRow(header, adapter)
      if (rows is SortedArrayObjectAdapter) {
        rows.addSorted(row, null)
      } else {
        rows.add(rows.size().coerceIn(0, rows.size()), row)
      }
      row.id = (if (rows.indexOf(row) != -1) rows.indexOf(row) else rows.size()).toLong()

      lifecycle.coroutineScope.launch {
        collectAddRowState(this@BrowseProjectsFragment, editorVideosId, null, adapter)
      }
    }

    // Last row: one action card drawn by ProjectCardView. It has no placeholder and no collector,
    // and unlike the rows above it gets no explicit id.
    run {
      val projectPresenter = ProjectCardView()
      val adapter = ArrayObjectAdapter(projectPresenter)
      val actionDrawable =
        resources.getDrawable(
          R.drawable.all_projects,
          null,
        )
      // The action value ALL_PROJECTS is what ItemViewClickedListener matches to open the project
      // list.
      adapter.add(
        ActionItem(
          ALL_PROJECTS,
          "",
          "",
          actionDrawable,
        ),
      )
      // Appended after the editor row, so the action row is fourth, at index 3.
      mRowsAdapter?.let { rows ->
        val header = HeaderItem("")
        if (rows is SortedArrayObjectAdapter) {
          rows.addSorted(ListRow(header, adapter), null)
        } else {
          rows.add(rows.size().coerceIn(0, rows.size()), ListRow(header, adapter))
        }
      }
    }

    // The fragment receives the adapter only after all four rows are in it; the click listener is
    // set right after.
    adapter = mRowsAdapter

    onItemViewClickedListener = ItemViewClickedListener()
  }

  /**
   * Routes clicks by item type. Placeholder Ints and items of any other type are ignored.
   */
  private inner class ItemViewClickedListener : OnItemViewClickedListener {
    override fun onItemClicked(
      itemViewHolder: Presenter.ViewHolder?,
      item: Any?,
      rowViewHolder: RowPresenter.ViewHolder?,
      row: Row?,
    ) {
      // A video card opens ProjectDetailsActivity with the video's id under the key "id". The
      // launch goes through launchProjectDetailsPlain on the host activity, and requireActivity
      // throws if the fragment is detached.
      if (item is ProjectVideo) {
        val intent = Intent(activity, ProjectDetailsActivity::class.java).apply {
          putExtra("id", item.id)
        }
        requireActivity().launchProjectDetailsPlain(intent)
      } else if (item is ActionItem) {
        // Only ALL_PROJECTS has a branch; an ActionItem with any other action does nothing.
        when (item.action) {
          ALL_PROJECTS -> {
            startActivity(
              Intent(
                activity,
                ProjectListActivity::class.java,
              ),
            )
          }
        }
      }
    }
  }

  companion object {
    /**
     * Action key shared by the action card built in setupFragment and the click handler.
     */
    const val ALL_PROJECTS = "all_projects"
  }
}

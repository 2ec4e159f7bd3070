package ru.obsavel.android.tv.player

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.player.factory.PlayNextLoader
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity
import ru.obsavel.android.tv.ui.cardview.PromoCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterSelector
import ru.obsavel.android.tv.ui.util.SortedArrayObjectAdapter

/**
 * Видеофрагмент с рядом «Далее», который подгружает следующую страницу,
 * когда прокрутка ряда подходит к концу.
 */
@AndroidEntryPoint
class UpNextVideoSupportFragment : Hilt_UpNextVideoSupportFragment() {

  lateinit var upNextData: Flow<List<Any>>

  var playNextLoader: PlayNextLoader? = null

  private val isLoadingNextPage = AtomicBoolean(false)

  override fun onVideoSizeChanged(width: Int, height: Int) {
    // Zero sizes are ignored so the base class never lays out the video with an empty dimension.
    if (width > 0 && height > 0) {
      super.onVideoSizeChanged(width, height)
    }
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // A card of the row goes to the loader: a programme, a video or a news item to play next; a
    // film that the loader leaves (a recommended one) opens its details.
    setOnItemViewClickedListener { _, item, _, _ ->
      if (playNextLoader?.onClick(item) == false && item is Movie) MovieDetailsActivity.start(requireActivity(), item)
    }

    // Setup runs only on a fresh start; on restore the adapter already holds the row and a second
    // one would be added.
    if (savedInstanceState == null) {
      (adapter.presenterSelector as ClassPresenterSelector)
        .addClassPresenter(ListRow::class.java, ListRowPresenter())

      val adapter = adapter as ArrayObjectAdapter
      val header = HeaderItem(null)

      // Initial state: Shimmer
      val initialShimmerAdapter = ArrayObjectAdapter(
        ShimmerPresenterSelector(
          ShimmerCardView::class.java,
          isPromoShimmerRow = ShimmerCardView::class.java.name == PromoCardView::class.java.name,
          isShimmerRow = ShimmerCardView::class.java.name == ShimmerCardView::class.java.name
        )
      ).apply { setItems(listOf(0), null) }

      val row = ListRow(header, initialShimmerAdapter)

      // A SortedArrayObjectAdapter places the row by its own order;
      // otherwise the index is clamped to [0, size].
      if (adapter is SortedArrayObjectAdapter) {
        adapter.addSorted(row, null)
      } else {
        val desired = adapter.size()
        val insertAt = desired.coerceIn(0, adapter.size())
        adapter.add(insertAt, row)
      }

      // Stable ID from the row's position in the adapter
      row.id = if (adapter.indexOf(row) != -1) adapter.indexOf(row).toLong() else adapter.size().toLong()

      // Launch the data collection
      lifecycleScope.launch {
        // The shimmer adapter is passed in so the collector can swap its placeholder item for real
        // content.
        collectUpNextRow(this@UpNextVideoSupportFragment, upNextData, null, initialShimmerAdapter)
      }

      // attach pagination listener to the "Up Next" HorizontalGridView when it is attached
      installUpNextScrollListener()
    }
  }

  override fun onDestroyView() {
    // Drops the grid reference so scroll callbacks after the view is gone find no grid and return
    // early.
    gridView = null
    super.onDestroyView()
  }

  @android.annotation.SuppressLint("RestrictedApi")
  private fun installUpNextScrollListener() {
    val containerVerticalRecycler = findVerticalRecyclerView()
    // The controls dock fragment may not have its grid yet, so the lookup is retried on the next
    // view message loop pass until it exists.
    if (containerVerticalRecycler == null) {
      // container might not be ready yet in this lifecycle moment; try later
      view?.post { installUpNextScrollListener() }
      return
    }

    // Listen for child attach events (Up Next row attaching)
    val childAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
      override fun onChildViewAttachedToWindow(view: View) {
        val candidate =
          if (view is HorizontalGridView) view
          else findHorizontalGridView(view)

        if (candidate != null) {
          attachPaginationListener(candidate)
          // The listener removes itself once a grid is found, so later child attaches do not scan
          // the hierarchy again.
          containerVerticalRecycler.removeOnChildAttachStateChangeListener(this)
        }
      }

      override fun onChildViewDetachedFromWindow(view: View) {
      }
    }

    containerVerticalRecycler.addOnChildAttachStateChangeListener(childAttachListener)

    // try to attach to existing horizontal grid views
    findHorizontalGridView(containerVerticalRecycler)?.also { grid ->
      attachPaginationListener(grid)
    }
  }

  @android.annotation.SuppressLint("RestrictedApi")
  private fun attachPaginationListener(grid: HorizontalGridView) {
    // The tag marks a grid already wired up, so reattaching the row or repeated calls never add a
    // second scroll listener.
    if (grid.getTag(R.id.tag_pagination_attached) == true) {
      return
    }
    grid.setTag(R.id.tag_pagination_attached, true)
    grid.setHasFixedSize(true)
    grid.recycledViewPool.apply {
      // item view types used by the row
      setMaxRecycledViews(-1908032727, 6)
      setMaxRecycledViews(-1604714276, 6)
    }
    grid.setItemViewCacheSize(8)
    gridView = grid

    grid.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
      ) {
        maybeTriggerPageLoad("scrolled")
      }

      override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
      ) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          maybeTriggerPageLoad("idle")
        }
      }
    })
  }

  @android.annotation.SuppressLint("RestrictedApi")
  private fun maybeTriggerPageLoad(reason: String) {
    // Paging needs both a loader and an attached grid; without either, scroll events do nothing.
    val loader = playNextLoader ?: return
    val grid = gridView ?: return
    val adapterCount = grid.adapter?.itemCount ?: 0
    if (adapterCount == 0) return
    val lastVisible = findLastVisiblePosition(grid)
    if (lastVisible == RecyclerView.NO_POSITION) return
    // Items after the last visible one, e.g. 20 items with position 17 visible leaves 2, which is
    // within PREFETCH_THRESHOLD and starts a load.
    val remaining = adapterCount - lastVisible - 1
    if (remaining > PREFETCH_THRESHOLD) return

    val now = SystemClock.elapsedRealtime()
    // Scroll events fire many times per gesture, so a new request is allowed only 500 ms after the
    // last one; zero means nothing has fired yet.
    if (lastTriggeredElapsedMs > 0L && now - lastTriggeredElapsedMs < THROTTLE_MS) return

    // Only one page request runs at a time; the flag is cleared in finally so a failed or
    // cancelled load still lets later scrolls retry.
    if (isLoadingNextPage.compareAndSet(false, true)) {
      lastTriggeredElapsedMs = now
      viewLifecycleOwner.lifecycle.coroutineScope.launch {
        try {
          loader.tryLoadNextPage()
        } catch (e: CancellationException) {
          // корректно пробрасываем отмену
          throw e
        } catch (e: Exception) {
        } finally {
          isLoadingNextPage.set(false)
        }
      }
    }
  }

  @android.annotation.SuppressLint("RestrictedApi")
  private fun findLastVisiblePosition(grid: RecyclerView): Int {
    // Walks children from the end and returns the first with a valid adapter position, skipping
    // views being removed or not yet bound.
    for (i in grid.childCount - 1 downTo 0) {
      val child = grid.getChildAt(i) ?: continue
      val pos = grid.getChildAdapterPosition(child)
      if (pos != RecyclerView.NO_POSITION) {
        return pos
      }
    }
    return RecyclerView.NO_POSITION
  }

  private fun findHorizontalGridView(container: View): HorizontalGridView? {
    if (container is HorizontalGridView) return container
    if (container is ViewGroup) {
      for (i in 0 until container.childCount) {
        val child = container.getChildAt(i)
        findHorizontalGridView(child)?.let { return it }
      }
    }
    return null
  }

  @android.annotation.SuppressLint("RestrictedApi")
  private fun findVerticalRecyclerView(): RecyclerView? {
    val controlsFragment =
      childFragmentManager.findFragmentById(R.id.playback_controls_dock) as? RowsSupportFragment ?: return null
    return controlsFragment.verticalGridView
  }

  companion object {
    /**
     * Number of unseen items at or below which the next page is requested.
     */
    const val PREFETCH_THRESHOLD = 2
    const val THROTTLE_MS = 500L
  }

  @android.annotation.SuppressLint("RestrictedApi")
  private var gridView: HorizontalGridView? = null

  private var lastTriggeredElapsedMs: Long = 0L
}

/**
 * Fills the up-next row from [data]: each list replaces the row's items (the first one replaces
 * the shimmer placeholder); with a [presenter] the real items are shown by it, otherwise by the
 * row's own presenter. Runs while the fragment's view is alive.
 */
internal suspend fun collectUpNextRow(
  fragment: UpNextVideoSupportFragment,
  data: Flow<List<Any>>,
  presenter: androidx.leanback.widget.Presenter?,
  rowAdapter: ArrayObjectAdapter,
) {
  data.collect { items ->
    if (fragment.view == null) return@collect
    if (presenter != null) rowAdapter.presenterSelector = androidx.leanback.widget.SinglePresenterSelector(presenter)
    rowAdapter.setItems(items, null)
  }
}

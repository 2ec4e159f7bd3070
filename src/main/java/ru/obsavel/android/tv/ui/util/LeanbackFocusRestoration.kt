package ru.obsavel.android.tv.ui.util

import android.os.Bundle
import ru.obsavel.android.tv.ui.util.LeanbackFocusRestoration.SavedPosition
import androidx.leanback.widget.ObjectAdapter

import android.view.View
import androidx.core.view.allViews
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.SearchSupportFragment
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.paging.PagingDataAdapter
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRow
import androidx.recyclerview.widget.RecyclerView
import ru.obsavel.android.dao.model.Identifiable
import ru.obsavel.android.tv.ui.cardview.ActionItem
import ru.obsavel.android.tv.ui.custom.LoopingArrayObjectAdapter

/**
 * Keeps focus positions for Leanback grid/row adapters.
 *
 * Saves and restores (row, position, itemCount, signature) tuples for adapters
 * identified by stable keys, optionally persisting them to a [Bundle].
 */
class LeanbackFocusRestoration {

  /**
   * A saved focus position.
   */
  data class SavedPosition(
    val row: Int,
    val position: Int,
    val itemCount: Int,
    /** Signature hash of the focused item (optional, for verification) */
    val signature: Int = 0,
  )

  /** Map from adapter key to saved position */
  private val positions = mutableMapOf<String, SavedPosition>()

  /** Map from adapter key to retry count */
  internal val retryCounts = mutableMapOf<String, Int>()

  /** Map from adapter key to registered observer for cleanup */
  private val activeObservers =
    mutableMapOf<String, Pair<ObjectAdapter, ObjectAdapter.DataObserver>>()

  /**
   * One shared instance holds saved positions for every screen, so adapter keys must be unique
   * across the app.
   */
  companion object {
    /** Maximum retry count for focus restoration */
    private const val MAX_RETRIES = 3

    /** Bundle key for persisting focus restoration state */
    private const val BUNDLE_KEY = "ru.obsavel.android.tv.ui.util.leanback_focus_restoration"

    @Volatile private var instance: LeanbackFocusRestoration? = null

    /**
     * Gets the singleton instance of LeanbackFocusRestoration.
     * Thread-safe lazy initialization.
     */
    fun get(): LeanbackFocusRestoration =
      instance ?: synchronized(this) { instance ?: LeanbackFocusRestoration().also { instance = it } }
  }

  /**
   * Saves the current focus position for an adapter.
   *
   * @param adapterKey Stable identifier for this adapter
   * @param row Current row selection
   * @param position Current position in row
   * @param itemCount Total item count (used for validation)
   * @param signature Optional hash of the focused item for deeper verification
   */
  fun save(
    adapterKey: String,
    row: Int = 0,
    position: Int,
    itemCount: Int = -1,
    signature: Int = 0,
  ) {
    // A new save overwrites any earlier position for the key and restarts the retry budget from
    // zero.
    positions[adapterKey] = SavedPosition(row, position, itemCount, signature)
    // Clear retry count on save
    retryCounts.remove(adapterKey)
  }

  /**
   * Retrieves the saved focus position for an adapter.
   *
   * @param adapterKey Adapter identifier
   * @return Saved position or null if not previously saved
   */
  fun get(adapterKey: String): SavedPosition? = positions[adapterKey]

  /**
   * Clears all state for an adapter.
   *
   * @param adapterKey Adapter identifier to clear
   */
  fun clear(adapterKey: String) {
    // Unlike removePosition, this also unregisters the adapter observer.
    positions.remove(adapterKey)
    retryCounts.remove(adapterKey)

    // Unregister observer if present
    activeObservers.remove(adapterKey)?.let { (adapter, observer) ->
      try {
        adapter.unregisterObserver(observer)
      } catch (_: IllegalStateException) {
        // Observer already unregistered
      }
    }
  }

  /**
   * Removes the saved position and the retry count, keeping the registered observer.
   *
   * @param adapterKey Adapter identifier
   */
  fun removePosition(adapterKey: String) {
    positions.remove(adapterKey)
    retryCounts.remove(adapterKey)
  }

  /**
   * Records a retry attempt, bounded by [MAX_RETRIES].
   *
   * @param adapterKey Adapter identifier
   * @return true if retry is allowed (count < MAX_RETRIES), false otherwise
   */
  fun recordRetry(adapterKey: String): Boolean {
    val current = retryCounts[adapterKey] ?: 0
    // With MAX_RETRIES 3 the first three calls return true (count 1, 2, 3) and the fourth returns
    // false, removing the count so a following call would allow three more.
    if (current >= MAX_RETRIES) {
      retryCounts.remove(adapterKey)
      return false
    }
    retryCounts[adapterKey] = current + 1
    return true
  }

  /**
   * Resets retry count for successful restoration.
   *
   * @param adapterKey Adapter identifier
   */
  fun resetRetry(adapterKey: String) {
    retryCounts.remove(adapterKey)
  }

  /**
   * Stores an active observer for later cleanup, unregistering any previous one for the key.
   */
  fun storeObserver(
    adapterKey: String,
    adapter: ObjectAdapter,
    observer: ObjectAdapter.DataObserver,
  ) {
    // Replacing an observer first unregisters the old one, so one adapter key never leaves two
    // observers attached.
    cleanupObserver(adapterKey)
    activeObservers[adapterKey] = adapter to observer
  }

  /**
   * Cleans up observer for an adapter.
   */
  fun cleanupObserver(adapterKey: String) {
    // Nothing to do if no observer was stored for the key.
    val (adapter, observer) = activeObservers.remove(adapterKey) ?: return
    try {
      adapter.unregisterObserver(observer)
    } catch (_: IllegalStateException) {
      // Already unregistered, ignore
    }
  }

  /**
   * Saves state to a bundle.
   *
   * @param adapterKey Adapter identifier
   * @param bundle Bundle to save to
   */
  fun saveToBundle(adapterKey: String, bundle: Bundle) {
    val position = positions[adapterKey] ?: return
    // All keys share one nested bundle under BUNDLE_KEY, created on first save and reused
    // afterwards.
    val stateBundle = bundle.getBundle(BUNDLE_KEY) ?: Bundle().also { bundle.putBundle(BUNDLE_KEY, it) }
    // Array layout is [row, position, itemCount, signature]; restoreFromBundle reads the same
    // indexes.
    stateBundle.putIntArray(
      adapterKey,
      intArrayOf(position.row, position.position, position.itemCount, position.signature),
    )
  }

  /**
   * Restores state from a bundle.
   *
   * @param adapterKey Adapter identifier
   * @param bundle Bundle containing saved state (or null)
   */
  fun restoreFromBundle(adapterKey: String, bundle: Bundle?) {
    // A null bundle, or one with no nested state or no entry for the key, leaves any in-memory
    // position untouched.
    val stateBundle = bundle?.getBundle(BUNDLE_KEY) ?: return
    val savedArray = stateBundle.getIntArray(adapterKey) ?: return

    // Arrays shorter than two are ignored. Missing trailing fields fall back to the save()
    // defaults: itemCount -1 and signature 0, e.g. [2, 5] restores row 2, position 5, itemCount
    // -1.
    if (savedArray.size >= 2) {
      positions[adapterKey] =
        SavedPosition(
          row = savedArray[0],
          position = savedArray[1],
          itemCount = if (savedArray.size >= 3) savedArray[2] else -1,
          signature = if (savedArray.size >= 4) savedArray[3] else 0,
        )
    }
  }
}

// ---------------------------------------------------------------------------------------------
// Signature computation — отдельные виды адаптеров
// ---------------------------------------------------------------------------------------------

/**
 * Хеш содержимого адаптера; 0 для неподдерживаемых видов адаптеров.
 */
private fun computeSignature(adapter: ObjectAdapter): Int {
    // Starting at 1 rather than 0 keeps an empty supported adapter (signature 1) distinct from the
    // 0 that means "unsupported, skip the staleness check".
    var signature = 1
    when (adapter) {
        is ArrayObjectAdapter -> {
            // For the looping adapter the real item count comes from baseItemCount, so the hash covers
            // each distinct item once rather than the virtual repeated range.
            val count = if (adapter is LoopingArrayObjectAdapter) {
                adapter.baseItemCount
            } else {
                adapter.size()
            }
            for (i in 0 until count) {
                val item = adapter[i]
                // Standard 31-based rolling hash over stable IDs, falling back to hashCode and
                // then 0 for null, so order matters: swapping two items changes the signature.
                signature = 31 * signature + (stableId(item) ?: item?.hashCode() ?: 0)
            }
        }
        is PagingDataAdapter<*> -> {
            val snapshot = adapter.differ.snapshot()
            for (item in snapshot) {
                signature = 31 * signature + (stableId(item) ?: item?.hashCode() ?: 0)
            }
        }
        else -> return 0
    }
    return signature
}

/**
 * Стабильный ID для Identifiable
 * и для ActionItem (используем action.hashCode()).
 */
fun stableId(item: Any?): Int? = when (item) {
    is Identifiable -> item.id
    is ActionItem -> item.action.hashCode()
    else -> null
}

@JvmName("stableIdOf")
fun Any?.stableId(): Int? = stableId(this)

// ---------------------------------------------------------------------------------------------
// Browse-fragment extension functions
// ---------------------------------------------------------------------------------------------

/**
 * Сохранить текущие позиции фокуса в browse-фрагменте.
 *
 * Горизонтальная позиция берётся из HorizontalGridView, содержащего фокус.
 * Если выбранный ряд не ListRow, ничего не сохраняется.
 */
fun BrowseSupportFragment.saveCurrentFocus(key: String) {
    // 1. Вертикальная позиция — текущая строка
    val verticalPos = selectedPosition
    if (verticalPos < 0) return
    
    val itemCount = adapter?.size() ?: 0
    if (verticalPos >= itemCount) return  // позиция за пределами адаптера
    
    // 2. Горизонтальная позиция — из засфокусенного HorizontalGridView
    val rootView = view
    // Walk up from the focused view through its parents; the first HorizontalGridView found is the
    // row that holds focus, and with no focus the position falls back to 0.
    val hGrid = generateSequence(rootView?.findFocus()) { it.parent as? android.view.View }
        .filterIsInstance<HorizontalGridView>()
        .firstOrNull()
    val horizontalPos = hGrid?.selectedPosition ?: 0
    
    // 3. Данные ряда
    val row = adapter?.get(verticalPos) as? ListRow ?: return
    val rowAdapter = row.adapter
    val totalInRow = when (rowAdapter) {
        is LoopingArrayObjectAdapter -> rowAdapter.baseItemCount
        else -> rowAdapter.size()
    }
    
    LeanbackFocusRestoration.get().save(
        key,
        row = verticalPos,
        position = horizontalPos,
        itemCount = totalInRow,
        signature = computeSignature(rowAdapter),
    )
}

/**
 * Восстановить фокус в browse-фрагменте: выбрать сохранённый ряд,
 * затем позицию внутри ряда.
 */
fun BrowseSupportFragment.restoreFocus(key: String) {
    // Сбрасываем счётчик повторов
    LeanbackFocusRestoration.get().retryCounts.remove(key)

    val saved = LeanbackFocusRestoration.get().get(key) ?: return

    val target = saved.row
    val itemCount = adapter?.size() ?: 0
    if (itemCount == 0) return
    val clampedRow = target.coerceIn(0, itemCount - 1)

    // The row is selected without animation so that the post below sees it already applied where
    // possible.
    setSelectedPosition(clampedRow, false)

    // Post 1 — позиция внутри ряда восстанавливается отложенно
    view?.post {
        // The fragment can be detached before the posted block runs; touching its views then would
        // act on a dead hierarchy.
        if (!this@restoreFocus.isAdded) return@post
        restoreFocusInRow(this@restoreFocus, key, saved, clampedRow)
    }
}

/**
 * Проверка signature → find HorizontalGridView → data observer fallback.
 */
private fun restoreFocusInRow(
    fragment: BrowseSupportFragment,
    key: String,
    saved: SavedPosition,
    targetRow: Int,
) {
    // Выбор ряда ещё не применился — повторяем позже
    if (fragment.selectedPosition != targetRow) {
        // recordRetry bounds the number of re-posts; once it returns false the restore gives up
        // silently instead of looping on the message queue.
        if (LeanbackFocusRestoration.get().recordRetry(key)) {
            fragment.view?.post {
                if (!fragment.isAdded) return@post
                restoreFocusInRow(fragment, key, saved, targetRow)
            }
        }
        return
    }

    val vState = fragment.view
    // The row view only exists after the list has laid out the selected row, so a missing holder
    // is retried on the next frame rather than treated as failure.
    val hGrid = vState?.allViews?.filterIsInstance<RecyclerView>()?.firstOrNull()
        ?.findViewHolderForAdapterPosition(targetRow)?.itemView
        ?.allViews?.filterIsInstance<HorizontalGridView>()?.firstOrNull()

    if (hGrid == null) {
        if (LeanbackFocusRestoration.get().recordRetry(key)) {
            fragment.view?.post {
                if (!fragment.isAdded) return@post
                restoreFocusInRow(fragment, key, saved, targetRow)
            }
        }
        return
    }

    val row = fragment.adapter?.get(targetRow) as? ListRow
    val rowAdapter = row?.adapter
    val contentSize = rowAdapter?.size() ?: 0

    // (1) signature-проверка — устарела ли позиция
    val currentSig = if (rowAdapter != null) computeSignature(rowAdapter) else 0
    // A saved signature of 0 means the row adapter was unsupported at save time, so the position
    // is never treated as stale in that case.
    val positionStale = saved.signature != 0 && saved.signature != currentSig
    
    // (2) Целевая позиция (с clamp)
    val targetItem = if (positionStale || contentSize == 0) {
        // On stale data or an empty row, focus goes to the first item instead of an index that may
        // now point at different content.
        0
    } else {
        saved.position.coerceIn(0, contentSize - 1)
    }
    
    // wasClamped: целевая позиция отличается от сохранённой
    val wasClamped = targetItem != saved.position

    // (3) Установить фокус сразу
    hGrid.setSelectedPosition(targetItem)
    hGrid.requestFocus()

    // (4) Data-observer fallback — при первом изменении данных ряда:
    //     при positionStale — сбрасываем на первый элемент,
    //     при wasClamped — корректируем clamped → saved.
    if (rowAdapter != null) {
        // Paged or async rows can still be loading when focus is first set; this one-shot observer
        // re-checks once the first change lands.
        val dataObserver = object : ObjectAdapter.DataObserver() {
            var triggered = false
            override fun onChanged() = trigger()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = trigger()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = trigger()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = trigger()
            
            fun trigger() {
                // Several callbacks can fire for one update; the flag makes the handling run once.
                if (triggered) return
                triggered = true
                LeanbackFocusRestoration.get().cleanupObserver(key)
                // The observer may already have been removed through cleanupObserver, so an
                // IllegalStateException from unregistering twice is ignored.
                try { rowAdapter.unregisterObserver(this) } catch (_: IllegalStateException) {}
                // Post 2 — обработка после применения изменений
                fragment.view?.post {
                    if (!fragment.isAdded) return@post
                    var grid: HorizontalGridView? = hGrid
                    // The change may have rebound the row and detached the original grid, so it is
                    // looked up again from the fragment's view tree.
                    if (!hGrid.isAttachedToWindow) {
                        grid = fragment.view?.allViews?.filterIsInstance<RecyclerView>()
                            ?.firstOrNull()?.findViewHolderForAdapterPosition(targetRow)
                            ?.itemView?.allViews?.filterIsInstance<HorizontalGridView>()
                            ?.firstOrNull()
                    }
                    
                    val newContentSize = rowAdapter.size()
                    val newSig = computeSignature(rowAdapter)
                    val positionStale = saved.signature != 0 && saved.signature != newSig
                    
                    // ▸ Case A: positionStale + фокус на нашем ряду → row0 fallback
                    //   НЕ трогаем вертикаль — только горизонталь.
                    if (grid != null && fragment.selectedPosition == targetRow && positionStale) {
                        grid.post {
                            if (!fragment.isAdded) return@post
                            grid.setSelectedPosition(0)
                            grid.requestFocus()
                        }
                    }
                    // ▸ Case B: wasClamped + !stale + фокус на нашем ряду → корректируем
                    else if (wasClamped && !positionStale
                        && fragment.selectedPosition == targetRow && grid != null
                    ) {
                        // The row has grown since the first attempt, so the originally saved index
                        // may now be reachable; it is clamped again against the new size.
                        val realItem = saved.position.coerceIn(0, newContentSize - 1)
                        if (grid.selectedPosition != realItem) {
                            grid.post {
                                if (!fragment.isAdded) return@post
                                grid.setSelectedPosition(realItem)
                                grid.requestFocus()
                            }
                        }
                    }
                    // ▸ Case C: иначе не трогаем
                    
                    LeanbackFocusRestoration.get().removePosition(key)
                }
            }
        }
        // Stored before registering so cleanupObserver for this key can remove it if the restore
        // is abandoned or replaced.
        LeanbackFocusRestoration.get().storeObserver(key, rowAdapter, dataObserver)
        rowAdapter.registerObserver(dataObserver)
    }
}

// ---------------------------------------------------------------------------------------------
// Search-fragment extension functions
// ---------------------------------------------------------------------------------------------

fun SearchSupportFragment.saveCurrentFocus(key: String) {
    val rows = rowsSupportFragment
    val verticalPos = rows?.selectedPosition ?: 0
    val totalRows = rows?.adapter?.size() ?: 0
    // totalRows in 1..verticalPos means the position is past the end of a non-empty adapter; an
    // empty adapter still saves, with row 0.
    if (verticalPos < 0 || (totalRows in 1..verticalPos)) return

    val row = rows?.adapter?.get(verticalPos) as? ListRow
    val rowAdapter = row?.adapter
    val totalInRow = when (rowAdapter) {
        is LoopingArrayObjectAdapter -> rowAdapter.baseItemCount
        else -> rowAdapter?.size() ?: -1
    }

    val rootView = view
    val hGrid = generateSequence(rootView?.findFocus()) { it.parent as? android.view.View }
        .filterIsInstance<HorizontalGridView>()
        .firstOrNull()
    // An unselected grid reports -1, which is stored as 0.
    val horizontalPos = hGrid?.selectedPosition?.takeIf { it >= 0 } ?: 0

    LeanbackFocusRestoration.get().save(
        key,
        row = verticalPos,
        position = horizontalPos,
        itemCount = totalInRow,
        signature = if (rowAdapter != null) computeSignature(rowAdapter) else 0,
    )
}

fun SearchSupportFragment.restoreSearchFocus(key: String) {
    LeanbackFocusRestoration.get().retryCounts.remove(key)

    val saved = LeanbackFocusRestoration.get().get(key) ?: return

    val rows = rowsSupportFragment
    val totalRows = rows?.adapter?.size() ?: 0
    if (totalRows == 0) return
    val clampedRow = saved.row.coerceIn(0, totalRows - 1)

    rows?.setSelectedPosition(clampedRow)

    view?.post {
        if (!this@restoreSearchFocus.isAdded) return@post
        restoreSearchFocusInRow(this@restoreSearchFocus, key, saved, clampedRow)
    }
}

private fun restoreSearchFocusInRow(
    fragment: SearchSupportFragment,
    key: String,
    saved: SavedPosition,
    targetRow: Int,
) {
    val rows = fragment.rowsSupportFragment
    if (rows == null || rows.selectedPosition != targetRow) {
        if (LeanbackFocusRestoration.get().recordRetry(key)) {
            fragment.view?.post {
                if (!fragment.isAdded) return@post
                restoreSearchFocusInRow(fragment, key, saved, targetRow)
            }
        }
        return
    }

    val vState = fragment.view
    val hGrid = vState?.allViews?.filterIsInstance<RecyclerView>()?.firstOrNull()
        ?.findViewHolderForAdapterPosition(targetRow)?.itemView
        ?.allViews?.filterIsInstance<HorizontalGridView>()?.firstOrNull()

    if (hGrid == null) {
        if (LeanbackFocusRestoration.get().recordRetry(key)) {
            fragment.view?.post {
                if (!fragment.isAdded) return@post
                restoreSearchFocusInRow(fragment, key, saved, targetRow)
            }
        }
        return
    }

    val row = rows.adapter?.get(targetRow) as? ListRow
    val rowAdapter = row?.adapter
    val contentSize = rowAdapter?.size() ?: 0

    val currentSig = if (rowAdapter != null) computeSignature(rowAdapter) else 0
    // var because the observer below recomputes staleness against the data after the change.
    var positionStale = saved.signature != 0 && saved.signature != currentSig
    val targetItem = if (positionStale || contentSize == 0) {
        0
    } else {
        saved.position.coerceIn(0, contentSize - 1)
    }
    val wasClamped = targetItem != saved.position

    hGrid.setSelectedPosition(targetItem)
    hGrid.requestFocus()

    if (rowAdapter != null) {
        val dataObserver = object : ObjectAdapter.DataObserver() {
            var triggered = false
            override fun onChanged() = trigger()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = trigger()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = trigger()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = trigger()

            fun trigger() {
                if (triggered) return
                triggered = true
                LeanbackFocusRestoration.get().cleanupObserver(key)
                try { rowAdapter.unregisterObserver(this) } catch (_: IllegalStateException) {}
                fragment.view?.post {
                    if (!fragment.isAdded) return@post
                    var grid: HorizontalGridView? = hGrid
                    if (!hGrid.isAttachedToWindow) {
                        grid = fragment.view?.allViews?.filterIsInstance<RecyclerView>()
                            ?.firstOrNull()?.findViewHolderForAdapterPosition(targetRow)
                            ?.itemView?.allViews?.filterIsInstance<HorizontalGridView>()
                            ?.firstOrNull()
                    }

                    val newContentSize = rowAdapter.size()
                    val newSig = computeSignature(rowAdapter)
                    positionStale = saved.signature != 0 && saved.signature != newSig

                    val rc = fragment.rowsSupportFragment
                    // ▸ Case A: stale + фокус на нашем ряду → row0 fallback
                    if (grid != null && rc?.selectedPosition == targetRow && positionStale) {
                        grid.post {
                            if (!fragment.isAdded) return@post
                            grid.setSelectedPosition(0)
                            grid.requestFocus()
                        }
                    }
                    // ▸ Case B: clamped + фокус на нашем ряду → корректируем позицию в ряду
                    else if (wasClamped && !positionStale) {
                        val rc2 = fragment.rowsSupportFragment
                        if (rc2?.selectedPosition == targetRow && grid != null) {
                            val realItem = saved.position.coerceIn(0, newContentSize - 1)
                            if (grid.selectedPosition != realItem) {
                                grid.post {
                                    if (!fragment.isAdded) return@post
                                    grid.setSelectedPosition(realItem)
                                    grid.requestFocus()
                                }
                            }
                        }
                    }
                    // ▸ Case C: ничего не делаем
                    LeanbackFocusRestoration.get().removePosition(key)
                }
            }
        }
        LeanbackFocusRestoration.get().storeObserver(key, rowAdapter, dataObserver)
        rowAdapter.registerObserver(dataObserver)
    }
}

// ---------------------------------------------------------------------------------------------
// VerticalGridSupportFragment extension functions
// ---------------------------------------------------------------------------------------------

fun VerticalGridSupportFragment.saveCurrentFocus(key: String) {
    val rootView = view

    val focused = rootView?.findFocus()
    val grid = generateSequence(focused) { it.parent as? android.view.View }
        .filterIsInstance<BaseGridView>()
        .firstOrNull()
    // Позиция берётся из BaseGridView, содержащего фокус
    val col = grid?.selectedPosition ?: return
    // BaseGridView reports -1 when nothing is selected; saving that would restore to an invalid
    // index.
    if (col < 0) return  // -1 = нет выбранной позиции

    LeanbackFocusRestoration.get().save(
        key,
        position = col,
        itemCount = adapter?.size() ?: -1,
        signature = if (adapter != null) computeSignature(adapter) else 0,
    )
}

fun VerticalGridSupportFragment.restoreFocus(key: String) {
    val saved = LeanbackFocusRestoration.get().get(key) ?: return
    val itemCount = adapter?.size() ?: 0
    if (itemCount == 0) return

    var positionStale = saved.signature != 0 &&
        saved.signature != (if (adapter != null) computeSignature(adapter) else 0)
    // The grid has one adapter, so position is a flat index clamped to the current item count.
    val targetCol = if (positionStale) 0 else saved.position.coerceIn(0, itemCount - 1)

    setSelectedPosition(targetCol)
    // The saved entry is consumed once applied, so a later call does nothing.
    LeanbackFocusRestoration.get().clear(key)
}

fun VerticalGridSupportFragment.restoreFocusWhenReady(key: String) {
    // Сбросить retry count от предыдущей неудачной попытки
    LeanbackFocusRestoration.get().retryCounts.remove(key)

    // Есть ли вообще сохранённая позиция?
    LeanbackFocusRestoration.get().get(key) ?: return

    // Restores as soon as the adapter first reports data, or via the post below if data is already
    // present.
    val dataObserver = object : ObjectAdapter.DataObserver() {
        var triggered = false
        override fun onChanged() = trigger()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = trigger()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = trigger()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = trigger()
        
        fun trigger() {
            if (triggered) return
            triggered = true
            try { this@restoreFocusWhenReady.adapter?.unregisterObserver(this) }
            catch (_: IllegalStateException) {}
            // restoreFocus returns early on an empty adapter, so a change that leaves it empty
            // loses the saved position only through clear, which it then never reaches.
            restoreFocus(key)
        }
    }
    // With a null adapter nothing is registered and only the posted check can trigger, which then
    // also sees zero items.
    adapter?.registerObserver(dataObserver)

    view?.post {
        if (!this@restoreFocusWhenReady.isAdded) return@post
        val cnt = adapter?.size() ?: 0
        // Covers data that arrived before registration, when no change callback would fire; the
        // triggered flag prevents a second restore.
        if (cnt > 0) dataObserver.trigger()
    }
}

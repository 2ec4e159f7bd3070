package ru.obsavel.android.tv.ui.util

import android.os.Bundle
import androidx.leanback.widget.ObjectAdapter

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
  private val retryCounts = mutableMapOf<String, Int>()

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

/*
 * Builds each lazy-list key by passing the index and its day slot to key.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

class DatesColumnItemKey(
  private val key: (Int, DaySlotUi) -> Any,
  private val items: List<DaySlotUi>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(index, items[index])
}

/*
 * Gives every date item a null content type, but still reads items[index], so an index outside the
 * list throws.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

class DatesColumnItemContentType(
  private val items: List<DaySlotUi>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    items[index]
    return null
  }
}

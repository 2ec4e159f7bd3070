/*
 * Maps a list index to a content type by applying contentType to the card at that index in items.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.tv.ui.activity.profile.SubscriptionCardUi

class ItemContentTypeLookup(
  val contentType: (SubscriptionCardUi) -> Any?,
  val items: List<SubscriptionCardUi>,
) : Function1<Int, Any?> {
  public override operator fun invoke(index: Int): Any? = contentType(items.get(index))
}

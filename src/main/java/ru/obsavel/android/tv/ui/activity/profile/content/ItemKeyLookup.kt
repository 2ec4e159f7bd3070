/*
 * Maps a list index to a key by applying key to the card at that index in items.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.tv.ui.activity.profile.SubscriptionCardUi

class ItemKeyLookup(
  val key: (SubscriptionCardUi) -> Any,
  val items: List<SubscriptionCardUi>,
) : Function1<Int, Any> {
  public override operator fun invoke(index: Int): Any = key(items.get(index))
}

/*
 * Orders subscription cards by the index SubscriptionPresentationFactory gives each card id, with
 * the lower index first.
 */
package ru.obsavel.android.tv.ui.activity.profile

internal class SubscriptionCardOrderComparator : Comparator<SubscriptionCardUi> {
    override fun compare(a: SubscriptionCardUi, b: SubscriptionCardUi): Int =
        compareValues(
            SubscriptionPresentationFactory.INSTANCE.orderIndex(a.id),
            SubscriptionPresentationFactory.INSTANCE.orderIndex(b.id),
        )
}

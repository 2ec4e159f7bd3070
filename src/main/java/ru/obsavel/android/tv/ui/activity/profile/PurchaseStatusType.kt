/*
 * Five states: NONE, then active or expired for each of subscriptions and rents.
 */
package ru.obsavel.android.tv.ui.activity.profile

/** The status line of a purchase card: an active or ended subscription or rent, or none. */
enum class PurchaseStatusType {
    NONE,
    SUBS_ACTIVE_UNTIL,
    SUBS_EXPIRED,
    RENT_ACTIVE_UNTIL,
    RENT_EXPIRED,
}

/*
 * Pairs a removed item's id with a target item id that may be null.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

internal data class PendingProjectFocus(
    val removedItemId: Int,
    val targetItemId: Int?,
)

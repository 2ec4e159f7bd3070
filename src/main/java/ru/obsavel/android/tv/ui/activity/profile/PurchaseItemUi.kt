/*
 * Immutable display row for one purchase, with preformatted date and price text.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.runtime.Immutable

/**
 * Only id, title, date and price are required; status defaults to NONE, and the status date,
 * method and movie id may be null.
 */
@Immutable
data class PurchaseItemUi(
    val id: String,
    val title: String,
    val dateText: String,
    val priceText: String,
    val statusType: PurchaseStatusType = PurchaseStatusType.NONE,
    val statusDateText: String? = null,
    val methodText: String? = null,
    val movieId: Int? = null,
)

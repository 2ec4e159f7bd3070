/*
 * Purchases screen state: the item rows plus separate flags for loading and loaded, and for
 * revoking and revoked.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.runtime.Immutable

@Immutable
data class PurchasesUiState(
    val items: List<PurchaseItemUi> = emptyList(),
    val isLoading: Boolean = false,
    val hasLoaded: Boolean = false,
    val isRevoking: Boolean = false,
    val paymentRevoked: Boolean = false,
)

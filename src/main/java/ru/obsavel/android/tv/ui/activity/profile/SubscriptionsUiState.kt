/*
 * Screen state for the subscriptions list; the defaults mean loading has started but has not
 * finished.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.runtime.Immutable

@Immutable
data class SubscriptionsUiState(
    val cards: List<SubscriptionCardUi> = emptyList(),
    val isLoading: Boolean = true,
    val hasLoaded: Boolean = false
)

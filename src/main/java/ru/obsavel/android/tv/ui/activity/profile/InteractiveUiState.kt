/*
 * Interactive screen state: game cards, user phone, and loading, loaded and error flags,
 * defaulting to empty and false.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.runtime.Immutable

@Immutable
data class InteractiveUiState(
    val games: List<InteractiveGameUi> = emptyList(),
    val userPhone: String = "",
    val isLoading: Boolean = false,
    val hasLoaded: Boolean = false,
    val isError: Boolean = false,
)

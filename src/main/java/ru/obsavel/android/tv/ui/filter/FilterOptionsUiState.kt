/*
 * Bundles loaded genres and year choices as one immutable Compose UI state.
 */
package ru.obsavel.android.tv.ui.filter

import androidx.compose.runtime.Immutable
import ru.obsavel.android.dao.model.kino.Genre

@Immutable
data class FilterOptionsUiState(
    val genres: List<Genre>,
    val yearOptions: List<CatalogYearOption>,
)

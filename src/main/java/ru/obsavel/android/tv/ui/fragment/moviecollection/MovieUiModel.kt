package ru.obsavel.android.tv.ui.fragment.moviecollection

import androidx.compose.runtime.Immutable
import ru.obsavel.android.dao.model.kino.Movie

/**
 * Data class for UI display purposes.
 */
@Immutable
data class MovieUiModel(
    val id: Int,
    val poster: String?,
    val promo: String?,
    val name: String?,
    val year: Int,
    val genre: String?,
    val minAge: Int,
    val rating: Double = 0.0,
    val status: Movie.Status?,
    val openTime: Long,
    val badge: String?,
    val durationMs: Long = 0L,
)

package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.runtime.Immutable

/**
 * Watch statistics for the profile
 */
@Immutable
data class WatchStats(
    val serialsCount: Int,
    val filmsCount: Int,
    val totalWatchTimeMs: Long,
    val averageRating: Float? = null
)

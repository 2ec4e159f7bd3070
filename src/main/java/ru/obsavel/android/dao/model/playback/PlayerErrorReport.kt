/*
 * Carries a player error message and its related feed; either may be null.
 */
package ru.obsavel.android.dao.model.playback

data class PlayerErrorReport(
    val message: String?,
    val feed: String?
)

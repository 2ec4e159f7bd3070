/*
 * Display strings for one leaderboard row, with a highlight flag and an optional suffix.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

data class InteractiveLeaderboardRowUi(
    val rank: String,
    val phone: String,
    val points: String,
    val isHighlighted: Boolean,
    val suffixLabel: String?,
)

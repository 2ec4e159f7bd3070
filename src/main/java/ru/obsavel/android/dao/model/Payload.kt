/*
 * Profile plus favorite and watch-later video counts, with property names matching JSON keys.
 */
package ru.obsavel.android.dao.model

data class Payload(
    val favorite_videos_count: Int,
    val profile: Profile,
    val watch_later_videos_count: Int
)

/*
 * Wraps the viewed-video list; without SerializedName, Gson reads JSON key history_views_videos.
 */
package ru.obsavel.android.dao.api

data class HistoryViewsResponse(
    val history_views_videos: List<HistoryViewsVideo>,
)

/*
 * Lists favorite videos under the JSON key favorite_videos, matched by field name.
 */
package ru.obsavel.android.dao.api

data class FavoriteVideosResponse(
    val favorite_videos: List<FavoriteVideo>
)

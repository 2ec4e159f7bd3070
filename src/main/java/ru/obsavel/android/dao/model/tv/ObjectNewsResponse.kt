/*
 * Response wrapper holding one non-nullable news value of type NewsVideo.
 */
package ru.obsavel.android.dao.model.tv

data class ObjectNewsResponse(
    val news: NewsVideo
)

/*
 * Access token and user id, with property names used directly as JSON keys.
 */
package ru.obsavel.android.dao.model

data class PartherKinoResponse(
    val access_token: String,
    val user_id: String
)

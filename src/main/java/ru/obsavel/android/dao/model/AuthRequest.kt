/*
 * Wraps one uuid string as an immutable value, compared and copied by that field.
 */
package ru.obsavel.android.dao.model

data class AuthRequest(
    val uuid: String
)

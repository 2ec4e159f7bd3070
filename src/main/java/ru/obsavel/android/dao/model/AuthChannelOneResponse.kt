/*
 * Wraps one AuthRequest under the snake_case auth_request property name.
 */
package ru.obsavel.android.dao.model

data class AuthChannelOneResponse(
    val auth_request: AuthRequest
)

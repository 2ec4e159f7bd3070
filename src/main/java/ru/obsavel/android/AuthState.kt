/*
 * Represents authentication as one of three states, and only LOGIN carries the access token and
 * user.
 */
package ru.obsavel.android

import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.model.kino.User

sealed class AuthState {
    object INIT : AuthState()
    data class LOGIN(val accessToken: AccessToken, val user: User) : AuthState()
    object LOGOUT : AuthState()
}

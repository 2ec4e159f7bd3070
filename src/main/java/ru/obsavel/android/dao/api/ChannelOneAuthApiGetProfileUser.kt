/*
 * Requests the profiles endpoint of the auth API and decodes the response body as a ProfileUser.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.call.body
import io.ktor.client.request.get

import ru.obsavel.android.dao.model.kino.ProfileUser

suspend fun ChannelOneAuthApi.getProfileUser(): ProfileUser {
    return httpClient.get("$baseUrl/profiles").body<ProfileUser>()
}

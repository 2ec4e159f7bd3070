/*
 * Gson-mapped token pair plus payload, read from snake_case JSON keys where they differ.
 */
package ru.obsavel.android.dao.model

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    val payload: Payload
)

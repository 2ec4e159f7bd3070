/*
 * Gson-mapped profile data; snake_case JSON keys map to fields, and only avatar is nullable.
 */
package ru.obsavel.android.dao.model

import com.google.gson.annotations.SerializedName

data class Profile(
    val avatar: String?,
    @SerializedName("mobile_phone") val mobilePhone: String,
    @SerializedName("user_name") val userName: String,
    val uuid: String
)

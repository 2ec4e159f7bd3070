/*
 * Error payload of three nullable fields, so any may be null, each mapped to a key by
 * SerializedName.
 */
package ru.obsavel.android.dao.model

import com.google.gson.annotations.SerializedName

data class Error(
        @SerializedName("code") val code: Int? = 0,
        @SerializedName("description") val description: String? = "",
        @SerializedName("message") val message: String? = ""
)

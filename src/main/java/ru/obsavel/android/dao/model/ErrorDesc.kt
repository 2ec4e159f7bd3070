/*
 * Gson-mapped error body with code, message and nested description, defaulting to 0, empty and
 * null.
 */
package ru.obsavel.android.dao.model

import com.google.gson.annotations.SerializedName

data class ErrorDesc(
    @SerializedName("code")
    val code: Int? = 0,
    @SerializedName("description")
    val description: Description? = null,
    @SerializedName("message")
    val message: String? = ""
)

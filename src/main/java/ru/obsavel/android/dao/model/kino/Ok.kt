/*
 * Gson model of a nullable image and name, both defaulting to empty strings.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

data class Ok(
    @SerializedName("image")
    val image: String? = "",
    @SerializedName("name")
    val name: String? = ""
)

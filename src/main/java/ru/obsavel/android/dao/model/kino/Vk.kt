/*
 * Holds an image and a name from JSON, each defaulting to an empty string.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

data class Vk(
    @SerializedName("image")
    val image: String? = "",
    @SerializedName("name")
    val name: String? = "") {
}

/*
 * A gradient of two colours and an angle read from JSON, all kept as nullable strings; it
 * implements Java Serializable.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Gradient(
    @SerializedName("color1") val color1:String? = null,
    @SerializedName("color2") val color2:String? = null,
    @SerializedName("degree") val degree:String? = null
): Serializable

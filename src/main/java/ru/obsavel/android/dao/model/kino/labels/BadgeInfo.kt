/*
 * Holds a badge's color and name parsed by Gson; missing fields default to empty strings.
 */
package ru.obsavel.android.dao.model.kino.labels

import com.google.gson.annotations.SerializedName

data class BadgeInfo(
    @SerializedName(value = "color")
    val color: String? = "",
    @SerializedName(value = "name")
    val name: String? = ""
)

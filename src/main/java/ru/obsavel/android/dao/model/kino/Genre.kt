/*
 * A genre entry read from JSON; is_selected maps to isSelected, and image defaults to empty.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

data class Genre(val id: Int,
                 val name: String,
                 val image: String = "",
                 @SerializedName("is_selected") val isSelected: Boolean = false)

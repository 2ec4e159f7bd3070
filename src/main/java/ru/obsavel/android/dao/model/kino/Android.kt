/*
 * Gson model for enable1tv and version; a JSON null still replaces either default.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

data class Android(
    @SerializedName("enable1tv")
    val enable1tv: Boolean? = false,
    @SerializedName("version")
    val version: String? = ""
)

/*
 * Serializable nullable issue fields; Gson maps the aired_at key onto the aired date.
 */
package ru.obsavel.android.dao.model.tv

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class Issue(
    val id: Int?,
    val title: String?,
    val url: String?,
    @SerializedName("aired_at")
    val aired: Date?
) : Serializable

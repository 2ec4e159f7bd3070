/*
 * Gson-mapped user notification switches, each off by default.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

data class NotificationUser(
    val announce: Boolean = false,
    @SerializedName("subs_end") val subsEnd: Boolean = false,
    val news: Boolean = false,
)

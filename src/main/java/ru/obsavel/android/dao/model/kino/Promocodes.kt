/*
 * Gson-mapped record holding one nullable flag read from the JSON key available.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

data class Promocodes(
    @SerializedName("available")
    val available: Boolean? = false
)

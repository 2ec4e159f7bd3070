/*
 * Gson-mapped result holding a nullable integer status that defaults to zero.
 */
package ru.obsavel.android.dao.model

import com.google.gson.annotations.SerializedName

data class UpdateDevice(@SerializedName("status") val status: Int? = 0)

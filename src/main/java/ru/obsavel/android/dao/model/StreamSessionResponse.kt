/*
 * Gson-mapped response holding one nullable string under the JSON key s.
 */
package ru.obsavel.android.dao.model

import com.google.gson.annotations.SerializedName

data class StreamSessionResponse(@SerializedName("s") val s: String? = "")

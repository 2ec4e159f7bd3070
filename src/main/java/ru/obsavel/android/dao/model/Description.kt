/*
 * Single Int that Gson maps from time_left to timeLeft, zero by default.
 */
package ru.obsavel.android.dao.model

import com.google.gson.annotations.SerializedName

data class Description(
        @SerializedName("time_left") val timeLeft: Int = 0
)

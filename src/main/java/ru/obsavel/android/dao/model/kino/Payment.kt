/*
 * Gson model of two nullable payment flags, android_card and android_inapp, both defaulting to
 * false.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

data class Payment(
    @SerializedName("android_card")
    val androidCard: Boolean? = false,
    @SerializedName("android_inapp")
    val androidInapp: Boolean? = false
)

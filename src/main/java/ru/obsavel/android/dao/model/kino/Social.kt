/*
 * Gson model grouping the ok and vk entries, each defaulting to a new instance.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

data class Social(
    @SerializedName("ok")
    val ok: Ok? = Ok(),
    @SerializedName("vk")
    val vk: Vk? = Vk()
)

/*
 * Gson-mapped promo trailer record: JSON keys enable, item_id, item_name and url bind to nullable
 * properties.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

data class PromoTrailer(
    @SerializedName("enable")
    val enable: Boolean? = false,
    @SerializedName("item_id")
    val itemId: String? = "",
    @SerializedName("item_name")
    val itemName: String? = "",
    @SerializedName("url")
    val url: String? = ""
)

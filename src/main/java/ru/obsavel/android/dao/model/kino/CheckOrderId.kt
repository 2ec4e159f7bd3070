/*
 * Gson model of an order check, mapping snake_case JSON keys to camelCase properties.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

data class CheckOrderId(
    @SerializedName("access_token")
    val accessToken: String? = null,
    @SerializedName("cost")
    val cost: Int? = 0,
    @SerializedName("item_id")
    val itemId: Int? = 0,
    @SerializedName("order_id")
    val orderId: String? = "",
    @SerializedName("paid_time")
    val paidTime: Int? = 0,
    @SerializedName("serial_id")
    val serialId: Int? = 0
)

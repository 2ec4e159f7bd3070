/*
 * Gson model of an order: iframeUrl defaults to null and orderId to an empty string.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

data class SberPayOrder(
    @SerializedName("iframe_url")
    val iframeUrl: String? = null,
    @SerializedName("order_id")
    val orderId: String? = ""
)

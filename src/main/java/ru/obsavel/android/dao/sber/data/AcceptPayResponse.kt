/*
 * Gson maps snake_case JSON keys onto an access token and a nullable order id.
 */
package ru.obsavel.android.dao.sber.data

import com.google.gson.annotations.SerializedName

data class AcceptPayResponse(
    @SerializedName("access_token")
    val accessToken: String = "",
    @SerializedName("order_id")
    val orderId: String? = ""
)

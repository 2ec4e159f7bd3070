/*
 * Gson model of one payment record with order, item, cost, pay type, certificate and receipt link;
 * no property is nullable or has a default.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

/**
 * name, method and cost have no annotation, so their property names are their JSON keys.
 */
data class PaymentUser(
    @SerializedName("order_id")
    val orderId: String,
    @SerializedName("item_id")
    val itemId: Int,
    @SerializedName("addr")
    val address: String,
    val name: String,
    val method: String,
    @SerializedName("pay_type")
    val payType: PayType,
    val cost: Int,
    @SerializedName("cert_code")
    val certCode: String,
    @SerializedName("cr_time")
    val ctTime: Long,
    @SerializedName("receipt_url")
    val receiptUrl: String,
    @SerializedName("rent_end_time")
    val rentEndTime: Long,
)

/*
 * Gson maps the invoice_id and order_id JSON keys; the order id may be null.
 */
package ru.obsavel.android.dao.sber.data

import com.google.gson.annotations.SerializedName

data class PayResponse(
    @SerializedName("invoice_id")
    val invoiceId: String = "",
    @SerializedName("order_id")
    val orderId: String? = ""
)

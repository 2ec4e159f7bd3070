/*
 * Gson model carrying a redirect URL and a QR code as Base64 or SVG text.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

data class CheckOrderIdQr(
    @SerializedName("redirect_url")
    val redirectUrl: String? = null,
    @SerializedName("qr_code_base64")
    val qrCodeBase64: String? = null,
    @SerializedName("qr_code_svg")
    val qrCodeSVG: String? = null,
    @SerializedName("order_id")
    val orderId: String? = "",
    val paymentTitleId: Int = 0,
)

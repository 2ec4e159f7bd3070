/*
 * The stand-in of the Kino payment API (README: stand-ins), part of the stand-in server: what the payment clients
 * (the clients of pay/ and dao/sber/), the in-app verifier (KinoTvApiClient's payAndroidPurchase and checkOrderId) and the
 * error log send to /kino/payment and /kino/1.4. Nothing is ever paid: an order is made and stays unpaid (its QR
 * and page lead nowhere that pays), a saved-card or in-app payment is declined, a trial is not available.
 */
package server

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO
import server.StandInServer.error
import server.StandInServer.json

object KinoPayments {
    private class Order(val id: String, val what: String, val msisdn: String?)

    private val orders = ConcurrentHashMap<String, Order>()
    private val next = AtomicInteger(1000)

    private fun pay(name: String, handler: Call.() -> Reply) = StandInServer.route("/kino/(?:payment|1\\.4)/$name", handler)

    private fun Call.order(): Order {
        val what = param("item_id")?.takeIf { it != "null" }?.let { "item $it" } ?: "subscription ${param("type")}"
        return Order(next.incrementAndGet().toString(), what, param("msisdn")).also { orders[it.id] = it }
    }

    /** The page that an order's QR code and link open. */
    private fun page(order: Order) = "${StandInServer.base}/kino/payment/order/${order.id}"

    /** A QR code of [text] as a base64 PNG. */
    private fun qr(text: String): String {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 256, 256)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        return Base64.getEncoder().encodeToString(ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())
    }

    private val unpaid = { order: Order -> error(402, "Заказ ${order.id} не оплачен") }

    fun routes() {
        // QR payments: the order and its QR code
        for (name in listOf("payTinkoffInit", "subsTinkoffInit", "payTinkoffSBPInit", "subsTinkoffSBPInit")) pay(name) {
            val order = order()
            json(mapOf("order_id" to order.id, "redirect_url" to page(order), "qr_code_base64" to qr(page(order))))
        }
        // payments on a page: the order and its page
        for (name in listOf("paySberPay", "subsSberPay", "payCommerceInit", "payUnitellerInit", "subsUnitellerInit")) pay(name) {
            val order = order()
            json(mapOf("order_id" to order.id, "iframe_url" to page(order)))
        }
        // the set-top box's own payment: the order and its invoice, which is never paid
        for (name in listOf("paySmartPay", "subsSmartPay")) pay(name) {
            val order = order()
            json(mapOf("order_id" to order.id, "invoice_id" to "invoice-${order.id}"))
        }
        pay("paySmartPayPurchase") { orders[param("order_id")]?.let(unpaid) ?: error(2, "Нет такого заказа") }
        pay("payAndroidInit") { json(mapOf("order_id" to order().id)) }
        pay("checkOrderId") { orders[param("order_id")]?.let(unpaid) ?: error(2, "Нет такого заказа") }
        // the store's receipt can't be checked against the store here: the purchase is not confirmed
        pay("payAndroidPurchase") { orders[param("order_id")]?.let { error(402, "Покупка не подтверждена") } ?: error(2, "Нет такого заказа") }
        // one-click payments need a saved card, and none is ever saved here
        for (name in listOf("subsAddDirect", "payItemDirect")) pay(name) { error(402, "Платёж отклонён: нет привязанной карты") }
        pay("addTrialSubs") { error(13, "Пробный период недоступен") }
        pay("errorLog") {
            println("stand-in server: error log: " + params.filterKeys { it != "access_token" }.map { (k, v) -> "$k=${v.joinToString()}" }.joinToString(" "))
            json(emptyMap<String, String>())
        }
        StandInServer.route("/kino/payment/order/(\\d+)") {
            val order = orders[group(1)] ?: return@route Reply(404, ByteArray(0))
            Reply(200, "Заказ ${order.id} (${order.what}): не оплачен. Оплата здесь не принимается.".toByteArray(), "text/plain; charset=utf-8")
        }
    }
}

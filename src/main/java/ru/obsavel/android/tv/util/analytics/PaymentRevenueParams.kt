/*
 * Holds the inputs for reportPayment. Every field except type may be null, and a missing required
 * field drops the event.
 */
package ru.obsavel.android.tv.util.analytics

import ru.obsavel.android.dao.model.kino.PaymentTransaction

data class PaymentRevenueParams(
    val itemId: Int? = null,
    val orderId: String? = null,
    val price: Double? = null,
    val profileId: String? = null,
    val subscriptionType: String? = null,
    val type: PaymentTransaction.Type,
)

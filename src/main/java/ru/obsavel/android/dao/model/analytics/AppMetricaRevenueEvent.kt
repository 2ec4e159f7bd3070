/*
 * Holds one revenue event's type, price, product and profile; orderId defaults to null.
 */
package ru.obsavel.android.dao.model.analytics

data class AppMetricaRevenueEvent(
    val eventType: String,
    val price: Double,
    val productId: String,
    val profileId: String,
    val orderId: String? = null
)

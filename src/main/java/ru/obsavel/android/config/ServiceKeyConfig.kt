/*
 * Groups the keys and tokens for external services; only the two AppMetrica fields have defaults.
 */
package ru.obsavel.android.config

data class ServiceKeyConfig(
    val telecidBearerToken: String,
    val appMetricaKey: String,
    val billingRsaKey: String,
    val appMetricaApplicationId: Int = 0,
    val appMetricaPostApiKey: String = "",
)

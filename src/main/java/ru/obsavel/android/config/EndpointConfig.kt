/*
 * Groups ten base URL strings into one immutable value. Eight of them come in pairs of a regular
 * and a stage variant, while the payment and stream URLs have no stage counterpart. Nothing here
 * checks their format.
 */
package ru.obsavel.android.config

data class EndpointConfig(
    val channelOneBaseUrl: String,
    val channelOneStageBaseUrl: String,
    val channelOneAuthBaseUrl: String,
    val channelOneAuthStageBaseUrl: String,
    val channelOneAuthJwtBaseUrl: String,
    val channelOneAuthJwtStageBaseUrl: String,
    val kinoBaseUrl: String,
    val kinoStageBaseUrl: String,
    val kinoPaymentBaseUrl: String,
    val streamBaseUrl: String,
)

/*
 * Bundles two VAST URL strings with an ad duration in milliseconds.
 */
package ru.obsavel.android.dao.model

data class PreparedVastAd(
    val vastUrl: String,
    val fullVastUrl: String,
    val durationMs: Long
)

/*
 * Wraps a single VAST string in an immutable data class.
 */
package ru.obsavel.android.dao.model

data class VastAd(val vast: String)

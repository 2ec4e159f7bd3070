package ru.obsavel.android.util

/**
 * A parsed phone number: digits only (E.164 without '+'), the international form, and its country.
 */
data class Phone(
    val number: String,
    val formatted: String,
    val isMobile: Boolean,
    val countryCode: Int,
    val region: String?
)

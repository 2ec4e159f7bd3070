package ru.obsavel.android.admodule.parse

/** A media file of an ad: its URL and bitrate as the VAST document gives it. */
data class AdSource(
    val url: String,
    val bitrate: String?,
)

package ru.obsavel.android.admodule.tracking

/** A tracking URL of an ad and the event it reports (see [AdFoxTrackingType]). */
data class Tracking(
    val type: String,
    val url: String?,
)

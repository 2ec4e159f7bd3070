/*
 * Bundles five boolean device and service flags into one immutable value that compares by content.
 */
package ru.obsavel.android.config

data class CapabilityConfig(
    val googleServicesAvailable: Boolean,
    val isAndroidTvApp: Boolean,
    val isGoogleTv: Boolean,
    val isSberDevice: Boolean,
    val isOttmedia: Boolean,
)

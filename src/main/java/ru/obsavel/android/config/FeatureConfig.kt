/*
 * Holds four on/off feature switches as one immutable value. None has a default, so every caller
 * must supply each flag.
 */
package ru.obsavel.android.config

data class FeatureConfig(
    val chromecastEnabled: Boolean,
    val multiscreenEnabled: Boolean,
    val obsavelEnabled: Boolean,
    val updateNotificationsEnabled: Boolean,
)

/*
 * Groups three string settings for casting as one immutable value, with generated equality and
 * copy.
 */
package ru.obsavel.android.config

data class CastConfig(
    val chromecastAppId: String,
    val multiscreenAppId: String,
    val multiscreenChannel: String,
)

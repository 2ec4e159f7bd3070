/*
 * Holds the app, surface and device identifiers as plain strings.
 */
package ru.evlatix.partner.cards.impl

data class SystemInfo(
    val packageName: String,
    val appVersion: String,
    val surfaceName: String,
    val deviceId: String
)

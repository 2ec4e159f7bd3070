/*
 * Holds the support email address and the subject used for support mail.
 */
package ru.obsavel.android.config

data class SupportConfig(
    val email: String,
    val mailSubject: String,
)

/*
 * Wraps a single non-null status string.
 */
package ru.obsavel.android.dao.api

data class StatusRepsonse(
    val status: String
)

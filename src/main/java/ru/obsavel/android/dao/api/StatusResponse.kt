/*
 * Holds a single status string; as a data class it compares, hashes and copies by that value.
 */
package ru.obsavel.android.dao.api

data class StatusResponse(
    val status: String
)

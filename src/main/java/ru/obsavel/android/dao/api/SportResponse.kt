/*
 * Wraps a list of Channel values that defaults to empty.
 */
package ru.obsavel.android.dao.api

data class SportResponse (
    val channels: List<Channel> = emptyList(),
)

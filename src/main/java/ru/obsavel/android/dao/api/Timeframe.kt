/*
 * Groups three time values kept as strings: begin, current and end.
 */
package ru.obsavel.android.dao.api

data class Timeframe (
    val begin_at: String = "",
    val current_time: String = "",
    val end_at: String = ""
)

/*
 * Groups timeframe and pagination, each defaulting to a no-argument instance when omitted in
 * Kotlin.
 */
package ru.obsavel.android.dao.api

data class Meta(
    val timeframe: Timeframe = Timeframe(),
    val pagination: Pagination = Pagination(),
)

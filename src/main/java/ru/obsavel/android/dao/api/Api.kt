/*
 * Holds a single schedule URL; its default lets it be built without arguments.
 */
package ru.obsavel.android.dao.api

data class Api(
    val schedule_url: String = "",
)

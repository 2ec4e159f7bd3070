/*
 * Describes one collection entry; every field has a default, so all are optional.
 */
package ru.obsavel.android.dao.api

data class AppCollection(
    val client_type: String = "",
    val collection_id: Int = 0,
    val id: Int = 0,
    val priority: Int = 0,
    val title: String = ""
)

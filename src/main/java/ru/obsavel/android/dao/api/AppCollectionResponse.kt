/*
 * Pairs a list of AppCollection entries with Meta; both default when omitted.
 */
package ru.obsavel.android.dao.api

data class AppCollectionResponse(
    val app_collections: List<AppCollection> = listOf(),
    val meta: Meta = Meta()
)

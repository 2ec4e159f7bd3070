/*
 * Bundles a search query with its voice flag, search type (default "name") and optional genre
 * filter.
 */
package ru.obsavel.android.tv.ui.fragment.search

data class QueryRequest(
    val query: String = "",
    val voice: Boolean = false,
    val searchType: String = "name",
    val genreId: Int? = null,
    val genreName: String? = null,
)

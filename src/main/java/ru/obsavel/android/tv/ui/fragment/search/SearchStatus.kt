/*
 * Represents search state: either not yet started, or results for a query with an optional genre.
 */
package ru.obsavel.android.tv.ui.fragment.search

sealed class SearchStatus {
    object SEARCH_NOT_STARTED : SearchStatus()
    data class SearchResult(
        val data: List<Any>, 
        val query: String,
        val genreId: Int? = null,
        val genreName: String? = null
    ) : SearchStatus()
}

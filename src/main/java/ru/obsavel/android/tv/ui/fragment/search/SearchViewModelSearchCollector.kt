/*
 * Runs the actual repository lookups for each QueryRequest and sends one SearchResult downstream.
 * A genre request asks the film repository for that genre's movies. A text request of at least
 * three characters asks both repositories and joins their lists, with films first and then Channel
 * One videos.
 */
package ru.obsavel.android.tv.ui.fragment.search

import kotlinx.coroutines.flow.FlowCollector
import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.dao.storage.KinoContentRepository
import ru.obsavel.android.tv.ui.fragment.search.SearchViewModel.Companion.SEARCH_LIMIT

internal class SearchViewModelSearchCollector(
    private val collector: FlowCollector<SearchStatus.SearchResult>,
    private val kinoRepository: KinoContentRepository,
    private val channelOneRepository: ChannelOneContentRepository,
) : FlowCollector<QueryRequest> {

    override suspend fun emit(value: QueryRequest) {
        val searchResult = mutableListOf<Any>()
        // A genre name takes priority as the reported query; otherwise the typed text is used.
        val query = value.genreName ?: value.query
        val genreId = value.genreId
        // A genre search only looks in the film catalogue; a text search needs at least 3 characters
        if (genreId != null) {
            searchResult.addAll(kinoRepository.moviesByGenre(genreId, limit = SEARCH_LIMIT))
        } else if (value.query.length >= 3) {
            searchResult.addAll(
                kinoRepository.searchKino(value.query, value.voice, value.searchType, SEARCH_LIMIT)
            )
            searchResult.addAll(
                channelOneRepository.searchTV(
                    search = value.query,
                    limit = SEARCH_LIMIT
                )
            )
        }
        // A result is emitted exactly once per request, even when the list is empty. For example,
        // a text query "ab" still produces a SearchResult with no data.
        collector.emit(
            SearchStatus.SearchResult(
                data = searchResult.toList(),
                query = query,
                genreId = value.genreId,
                genreName = value.genreName
            )
        )
    }
}

/*
 * Adapts a flow of QueryRequest values into a flow of SearchResult values. searchFlow wraps the
 * upstream flow in a cold Flow whose collect passes every request to a
 * SearchViewModelSearchCollector. That collector does the lookups and emits into the downstream
 * collector.
 */
package ru.obsavel.android.tv.ui.fragment.search

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.dao.storage.KinoContentRepository

internal fun Flow<QueryRequest>.searchFlow(
    kinoRepository: KinoContentRepository,
    channelOneRepository: ChannelOneContentRepository,
): Flow<SearchStatus.SearchResult> = SearchViewModelSearchFlow(this, kinoRepository, channelOneRepository)

private class SearchViewModelSearchFlow(
    private val flow: Flow<QueryRequest>,
    private val kinoRepository: KinoContentRepository,
    private val channelOneRepository: ChannelOneContentRepository,
) : Flow<SearchStatus.SearchResult> {
    // The flow is cold: no search runs until someone collects it, and each collect starts a new
    // collection of the upstream flow.
    override suspend fun collect(collector: FlowCollector<SearchStatus.SearchResult>) {
        flow.collect(SearchViewModelSearchCollector(collector, kinoRepository, channelOneRepository))
    }
}

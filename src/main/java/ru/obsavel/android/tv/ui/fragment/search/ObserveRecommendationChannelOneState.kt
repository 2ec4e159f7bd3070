package ru.obsavel.android.tv.ui.fragment.search

import kotlinx.coroutines.flow.collectLatest

suspend fun SearchFragment.observeRecommendationChannelOneState() {
    searchViewModel.recommendationChannelOneState.collectLatest {
        if (it.isEmpty()) {
            // An Int item is shown as a loading shimmer
            channelOneAdapter.add(10)
        } else {
            channelOneAdapter.setItems(it, searchDiffCallback)
        }
    }
}

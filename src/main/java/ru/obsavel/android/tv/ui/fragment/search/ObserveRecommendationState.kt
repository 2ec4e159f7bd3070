package ru.obsavel.android.tv.ui.fragment.search

import kotlinx.coroutines.flow.collectLatest

suspend fun SearchFragment.observeRecommendationState() {
    searchViewModel.recommendationState.collectLatest {
        if (it.isEmpty()) {
            // An Int item is shown as a loading shimmer
            movieRecommendationAdapter.add(10)
        } else {
            movieRecommendationAdapter.setItems(it, searchDiffCallback)
        }
    }
}

/*
 * Replaces the genre adapter's items on each genre state emission, without diffing.
 */
package ru.obsavel.android.tv.ui.fragment.search

import kotlinx.coroutines.flow.collectLatest

suspend fun SearchFragment.observeGenresState() {
    searchViewModel.genresState.collectLatest {
        genresAdapter.setItems(it, null)
    }
}

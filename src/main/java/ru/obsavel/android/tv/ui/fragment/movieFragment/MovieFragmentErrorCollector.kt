/*
 * Suspends while collecting; every error emitted by movieViewModel triggers onLoadingError, and
 * the error value itself is ignored.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MovieFragment.collectErrors() {
    movieViewModel.errors.collectLatest {
        onLoadingError()
    }
}

/*
 * Loads the initial movie history for a ProfileViewModel and reports the result through a boolean
 * reference that the caller reads afterwards.
 */
package ru.obsavel.android.tv.ui.activity.profile

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.update

suspend fun ProfileViewModel.loadMoviesJob(moviesOk: Ref.BooleanRef) {
    try {
        loadInitialMovieHistoryItems()
        // The flag is set only after the load returns, so any throw leaves it false.
        moviesOk.element = true
    } catch (e: Throwable) {
        // Any Throwable ends up here, cancellation included, and both loading flags are cleared.
        _viewHistoryState.update {
            it.copy(
                isLoading = false,
                isRefreshing = false,
            )
        }
    }
}

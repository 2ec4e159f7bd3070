/*
 * Coroutine body that loads the first page of favorite movies through the view model and reports
 * success through the shared moviesOk flag.
 */
package ru.obsavel.android.tv.ui.activity.profile

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class ProfileLoadMoviesJob(
    private val viewModel: ProfileViewModel,
    private val moviesOk: Ref.BooleanRef,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.loadInitialFavoriteMovies()
            moviesOk.element = true
        } catch (_: Throwable) {
            viewModel._favoritesState.update {
                it.copy(isFavoritesLoading = false, isFavoritesLoadingMore = false)
            }
        }
    }
}

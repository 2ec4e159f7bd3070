/*
 * Coroutine body that refreshes favorite projects through the repository, copies them into the
 * favorites state and sets the shared projectsOk flag on success.
 */
package ru.obsavel.android.tv.ui.activity.profile

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class ProfileLoadProjectsJob(
    private val viewModel: ProfileViewModel,
    private val projectsOk: Ref.BooleanRef,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.channelOneFavoriteRepository.updateFavoriteItems()
            // The repository value is copied only while the loading flag is still set, so a list
            // that already filled the state and cleared the flag is not written again.
            if (viewModel._favoritesState.value.isProjectsLoading) {
                viewModel._favoritesState.update {
                    it.copy(
                        projects = viewModel.channelOneFavoriteRepository.favoriteItemsChannel.value,
                        isProjectsLoading = false,
                    )
                }
            }
            projectsOk.element = true
        } catch (_: Throwable) {
            viewModel._favoritesState.update {
                it.copy(projects = emptyList(), isProjectsLoading = false)
            }
        }
    }
}

/*
 * Collects favorite project lists into the favorites state, replacing the projects and clearing
 * the projects loading flag on every emission.
 */
package ru.obsavel.android.tv.ui.activity.profile

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ru.obsavel.android.dao.storage.ChannelOneFavorite

internal class ProfileFavoritesCollector(
    private val viewModel: ProfileViewModel,
) : FlowCollector<List<ChannelOneFavorite>> {
    override suspend fun emit(value: List<ChannelOneFavorite>) {
        viewModel._favoritesState.update { it.copy(projects = value, isProjectsLoading = false) }
    }
}

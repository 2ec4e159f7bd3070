/*
 * Computes watch stats from movie views only when the stored user has no usageStats, which
 * includes when no user is stored.
 */
package ru.obsavel.android.tv.ui.activity.profile

import ru.obsavel.android.dao.model.tv.MovieView

internal class ProfileWatchStatsCollector(
    private val viewModel: ProfileViewModel,
) : suspend (List<MovieView>) -> Unit {
    override suspend fun invoke(value: List<MovieView>) {
        if (viewModel.userRepository.userDataStorage.user?.usageStats == null) {
            viewModel.updateWatchStats(value)
        }
    }
}

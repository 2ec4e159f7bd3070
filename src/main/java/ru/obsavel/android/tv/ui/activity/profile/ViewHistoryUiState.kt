/*
 * Holds viewing-history state with separate project and movie lists, each with its own loading
 * flag. Movies load in pages, tracked by a page-loading flag and hasMoreMovies. The selected
 * sub-tab starts on PROJECTS.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.runtime.Immutable
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.tv.ChannelOneView

@Immutable
data class ViewHistoryUiState(
    val projectItems: List<ChannelOneView> = emptyList(),
    val movieItems: List<Movie> = emptyList(),
    val isProjectsLoading: Boolean = true,
    val isMoviesLoading: Boolean = true,
    val isMoviesPageLoading: Boolean = false,
    val hasMoreMovies: Boolean = false,
    val selectedSubTab: ContentSubTab = ContentSubTab.PROJECTS,
    val hasLoaded: Boolean = false
)

/*
 * Favorites screen state: project and movie lists, a loading flag for each, movie paging flags and
 * the selected sub-tab.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.runtime.Immutable
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.storage.ChannelOneFavorite

/**
 * Both list loading flags start true, so a default state reads as loading.
 */
@Immutable
data class FavoritesUiState(
    val projectItems: List<ChannelOneFavorite> = emptyList(),
    val movieItems: List<Movie> = emptyList(),
    val isProjectsLoading: Boolean = true,
    val isMoviesLoading: Boolean = true,
    val isMoviesPageLoading: Boolean = false,
    val hasMoreMovies: Boolean = false,
    val selectedSubTab: ContentSubTab = ContentSubTab.PROJECTS,
    val hasLoaded: Boolean = false,
)

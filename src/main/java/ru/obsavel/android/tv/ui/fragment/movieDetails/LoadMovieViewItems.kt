/*
 * Plays the episode named by the latest view item for this movie, or the movie's first listed
 * episode when that item is null.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import kotlinx.coroutines.flow.collectLatest

@Suppress("SpellCheckingInspection")
internal suspend fun MovieDetailsFragment.loadMovieViewItems() {
    movieViewModel.loadViewItems(movie.id).collectLatest { viewItem ->
        if (viewItem != null) {
            playEpisode(viewItem.number, viewItem.season)
        } else {
            // A null or empty episode list plays nothing.
            movie.episodes?.firstOrNull()?.let { episode ->
                playEpisode(episode.index, episode.season)
            }
        }
    }
}

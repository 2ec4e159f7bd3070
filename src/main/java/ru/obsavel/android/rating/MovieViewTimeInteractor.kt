/*
 * Saves an episode's playback position, but only for an authenticated user. On a background thread
 * it updates the stored view item, then refreshes that episode's movie item, then calls viewItems,
 * in that order.
 */
package ru.obsavel.android.rating

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.MovieRepository
import ru.obsavel.android.dao.api.onBackground
import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.dao.storage.KinoContentRepository

@Singleton
class MovieViewTimeInteractor @Inject constructor(
    @ApplicationContext private val context: Context,
    private val authRepository: UserRepository,
    private val kinoRepository: KinoContentRepository,
    private val movieRepository: MovieRepository
) {
    fun setMovieViewTime(episode: Episode, currentPosition: Long) {
        // Unauthenticated calls return without saving anything.
        if (authRepository.isAnyAuthenticated()) {
            onBackground {
                kinoRepository.updateViewItem(episode, currentPosition)
                movieRepository.updateMovieItem(episode.movieId)
                // The result of viewItems is not used here.
                kinoRepository.viewItems()
            }
        }
    }
}

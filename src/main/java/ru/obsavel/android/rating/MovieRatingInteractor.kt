/*
 * Stores each movie's user rating in private shared preferences and sends every new rating to the
 * remote API in the background. Reads use the stored value first; if there is none, they take it
 * from the repository's movie details.
 */
package ru.obsavel.android.rating

import android.content.Context
import android.content.SharedPreferences

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.runBlocking

import kotlin.math.roundToInt

import ru.obsavel.android.dao.MovieRepository
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.api.onBackground

@Singleton
class MovieRatingInteractor @Inject constructor(
    @ApplicationContext private val context: Context,
    private val kinoTvApi: KinoTvApi,
    private val movieRepository: MovieRepository,
) {
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        "movie_rating",
        Context.MODE_PRIVATE
    )

    fun getRating(id: Int): Int? {
        // -1 marks a missing entry, so a stored rating of -1 is treated the same as having no
        // rating.
        val movieRating = sharedPreferences.getInt(
            "movie$id",
            -1
        )

        // No locally stored rating: fall back to the user rating from the movie details
        if (movieRating == -1) {
            // Blocks the calling thread until the repository answers; a user rating of 4.6 rounds
            // to 5, while one that rounds to 0 or less gives null.
            return runBlocking {
                (
                    movieRepository.movieItem(id)
                        ?.info
                        ?.userRating
                        ?.roundToInt()
                        ?.takeIf { it > 0 }
                )
            }
        }
        return movieRating
    }

    fun setRating(id: Int, rating: Int) {
        // Writing locally first lets getRating return the new value at once, before the background
        // API call ends.
        sharedPreferences.edit().putInt("movie$id", rating).apply()
        onBackground {
            kinoTvApi.setRating(id, rating = rating)
        }
    }
}

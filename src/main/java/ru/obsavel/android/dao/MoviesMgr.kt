/*
 * The catalogue and the watch history are cached in volatile fields. The catalogue is fetched on
 * first demand under the instance lock, or reloaded on a single background thread, and every
 * filter and id lookup runs over that in-memory list.
 */
package ru.obsavel.android.dao

import android.content.Context
import java.util.concurrent.Executors
import ru.obsavel.android.dao.api.KinoTvApiClient
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.tv.MovieView
import ru.obsavel.android.util.Log

/**
 * The legacy screens' movie store over [KinoTvApiClient]: the catalogue, the main collections and
 * the watch history, kept in memory once loaded. The getters block; call them off the main thread.
 */
@Suppress("DEPRECATION")
class MoviesMgr(
    private val context: Context,
    private val api: KinoTvApiClient,
) {
    @Volatile
    private var movies: List<Movie>? = null

    @Volatile
    private var viewItems: List<MovieView>? = null

    /**
     * A single worker thread, so overlapping fetchMoviesAsync calls run one after another in call
     * order.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /** The whole catalogue, loaded once. */
    @Synchronized
    private fun allMovies(): List<Movie> = movies ?: api.getMovies(Movie.Order.popular).also { movies = it }

    /** Reloads the catalogue in the background. */
    fun fetchMoviesAsync() {
        executor.execute {
            try {
                // Assigns without the instance lock. On failure the previous catalogue stays in
                // place and the error is only logged.
                movies = api.getMovies(Movie.Order.popular)
            } catch (e: Exception) {
                Log.e(e)
            }
        }
    }

    fun getMovies(contentGroup: Movie.ContentGroup): List<Movie> = allMovies().filter { it.contentGroup == contentGroup }

    fun getMovies(group: Movie.Group): List<Movie> = allMovies().filter { it.group == group }

    /** The movies with the given ids, in the order of [ids]; unknown ids are left out. */
    fun getMoviesByIds(ids: List<Int>?): List<Movie>? {
        if (ids == null) return null
        // Example: ids [7, 3, 99] over a catalogue holding 3 and 7 gives [movie 7, movie 3].
        val byId = allMovies().associateBy { it.id }
        return ids.mapNotNull { byId[it] }
    }

    /**
     * Not cached: every call goes to the API.
     */
    fun getCollections(): List<Collection> = api.mainCollections

    /** The watch history; [fetchRemote] reloads it from the server, otherwise the kept one is used. */
    fun getViewItems(fetchRemote: Boolean): List<MovieView> {
        val kept = viewItems
        if (!fetchRemote && kept != null) return kept
        return try {
            api.movieViews.also { viewItems = it }
        } catch (e: Exception) {
            Log.e(e)
            // On failure the last kept history is returned, or an empty list if none was ever
            // loaded.
            kept ?: emptyList()
        }
    }
}

/*
 * Keeps a single repository that loads movie lists, movie details and playback positions through
 * KinoTvApi and memoizes list and detail results in MovieDataCache under string keys. The detail
 * being shown is published through currentMovieDetails, which only a network load moves to
 * Success. Each authentication event from UserRepository wipes the whole cache, so later calls
 * refetch.
 */
package ru.obsavel.android.dao

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.MovieDetail
import ru.obsavel.android.dao.util.LoadStatus

@Singleton
class MovieRepository @Inject constructor(
    private val userRepository: UserRepository,
    private val ktorKinoTvClient: KinoTvApi,
    private val dataCache: MovieDataCache
) {

    private val repositoryScope = CoroutineScope(SupervisorJob())
    /**
     * Starts as INIT; after that it holds Loading or Success, never an error state.
     */
    private val _currentMovieDetails = MutableStateFlow<LoadStatus<MovieDetail>>(LoadStatus.INIT)
    val currentMovieDetails: StateFlow<LoadStatus<MovieDetail>> = _currentMovieDetails.asStateFlow()

    // Returns the cached value for key; on a miss loads it with block and caches a successful result.
    private suspend fun <T> cashed(
        key: String,
        block: suspend (key: String) -> Result<T>
    ): T? {
        // The value is read back from the cache rather than taken from block's Result, so a failed
        // load leaves nothing stored and the next call retries.
        return if (dataCache.contains(key)) dataCache.ramHashMap[key] as T? else {
            block(key).onSuccess {
                dataCache.cache(key, it)
            }
            dataCache.get(key)
        }
    }

    // Runs block without caching, falling back to default on failure.
    private suspend fun <T> notCashed(
        default: T,
        block: suspend () -> Result<T>
    ): T {
        val result = block()
        return result.getOrDefault(default)
    }

    init {
        repositoryScope.launch {
            // collectLatest runs for the life of repositoryScope, so every later authentication
            // event clears the cache again.
            userRepository.authenticationEvent.collectLatest {
                clearMovies()
            }
        }
    }

    fun clearMovieDetails() {
        // Sets Loading rather than INIT, so observers treat the screen as awaiting a new detail.
        _currentMovieDetails.update { LoadStatus.Loading }
    }

    fun clearMovies() {
        dataCache.clearCache()
    }

    /**
     * The key joins order name, limit and the ids list hash: limit 20 with null ids gives
     * "<name>items200". Equal id lists share a key, and the offset is always 0.
     */
    suspend fun items(order: Movie.Order, limit: Int?, ids: List<Int>?) = cashed<List<Movie>?>("${order.name}items$limit${ids.hashCode()}") {
        ktorKinoTvClient.loadItems(order, 0, limit, ids)
    }.orEmpty()

    suspend fun movieItem(id: Int): MovieDetail? {
        val key = "movieItem$id"
        // Id 0 returns null without touching the cache or the network.
        if (id == 0) return null
        return cashed<MovieDetail>(key) {
            // Only a fresh load publishes Success; a cache hit returns the stored detail and
            // leaves currentMovieDetails unchanged.
            ktorKinoTvClient.loadMovieItem(id).onSuccess { result ->
                result.onParsed()
                _currentMovieDetails.update { LoadStatus.Success(result) }
            }
        }
    }

    suspend fun updateMovieItem(movieId: Int) {
        val key = "movieItem$movieId"
        // Skips the cache check, so it always reloads, then overwrites the cached entry under the
        // same key as movieItem.
        ktorKinoTvClient.loadMovieItem(movieId).onSuccess { movieDetail ->
            movieDetail.onParsed()
            _currentMovieDetails.update { LoadStatus.Success(movieDetail) }
            dataCache.cache(key, movieDetail)
        }
    }

    suspend fun updateViewItem(episode: Episode, timePosition: Long): Map<String, String> {
        // A failed save yields an empty map, and the result is never cached.
        return notCashed(emptyMap()) {
            ktorKinoTvClient.savePosition(episode, timePosition)
        }
    }
}

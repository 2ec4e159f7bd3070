/*
 * Loads the main page's collections, drops those flagged main, and keeps the rest in a state flow;
 * for each row position it returns a cold flow that fetches up to a row limit of that collection's
 * movies. loadListCollection must have filled the list before a row flow is collected.
 */
package ru.obsavel.android.tv.ui.fragment.cinemaFragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.storage.KinoContentRepository
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.dao.model.kino.CollectionPage
import ru.obsavel.android.dao.model.kino.Movie

@HiltViewModel
class CinemaViewModel @Inject constructor(val repository: KinoContentRepository) : ViewModel() {

    val errors: SharedFlow<Throwable> = repository.errorLoadChannel

    private val _allCollection: MutableStateFlow<List<Collection>> = MutableStateFlow(emptyList())
    val allCollection: StateFlow<List<Collection>> = _allCollection
    fun loadListCollection() {
        viewModelScope.launch {
            _allCollection.value = repository.collections(
                CollectionPage.main, null, fallback = emptyList()
            ).filter { !it.main }
        }
    }

    fun loadCollectionMovies(position: Int, rowMoviesLimit: Int): Flow<List<Movie>> {
        return flow {
            // The lookup runs when the flow is collected, so a position past the current list
            // throws inside the flow, and so does any position while the list is still empty.
            val collection = _allCollection.value[position]
            val c = prepareAndFilterCollection(collection, rowMoviesLimit)
            emit(c.movies ?: listOf())
        }
    }

    private suspend fun prepareAndFilterCollection(
        collection: Collection,
        rowMoviesLimit: Int,
    ): Collection {
        // Only the all content group gets its movies fetched; other groups emit the movies they
        // already have.
        if (collection.contentGroup != Movie.ContentGroup.all) {
            return collection
        }
        // No ids means nothing to fetch, so movies becomes null and the row emits an empty list.
        val movieIds = collection.movieIds ?: return collection.copy(
            movies = null,
            movieIds = collection.movieIds,
        )

        return collection.copy(
            movies = getMoviesByIds(movieIds, rowMoviesLimit)?.toMutableList(),
            movieIds = collection.movieIds,
        )
    }

    private suspend fun getMoviesByIds(
        movieIds: List<Int>,
        rowMoviesLimit: Int,
    ): List<Movie>? {
        // For example, 30 ids with a limit of 10 requests only the first 10, ordered by items_id.
        return repository.items(
            order = Movie.Order.items_id,

            ids = movieIds.take(rowMoviesLimit

            )
        )

    }
}

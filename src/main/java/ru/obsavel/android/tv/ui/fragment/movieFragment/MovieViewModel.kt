package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.dao.model.kino.CollectionPage
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.storage.KinoContentRepository

@HiltViewModel
class MovieViewModel @Inject constructor(val repository: KinoContentRepository) :
    ViewModel() {
    val errors = repository.errorLoadChannel

    private val _allCollection = MutableStateFlow<List<Collection>>(emptyList())
    val allCollection = _allCollection as StateFlow<List<Collection>>

    fun loadListCollection() {
        viewModelScope.launch {
            // Main collections are left out, and the whole list is replaced.
            repository.collections(CollectionPage.main, null, emptyList()).filter { !it.main }.apply {
                _allCollection.value = this
            }
        }
    }

    /**
     * posInList indexes the list loaded by loadListCollection. If the list is still empty,
     * collecting this flow throws.
     */
    fun loadCollectionMovies(posInList: Int, moviesLimit: Int): Flow<List<Movie>> =
        flow {
            val movies =
                prepareAndFilterCollection(_allCollection.value[posInList], moviesLimit).movies

            // A collection with no movies emits an empty list.
            emit(movies ?: listOf())
        }

    private suspend fun prepareAndFilterCollection(
        collection: Collection,
        moviesLimit: Int
    ): Collection {
        // Only the "all" content group fetches movies by id. Other collections keep the movies
        // they already carry.
        if (collection.contentGroup != Movie.ContentGroup.all)
            return collection
        return collection.copy(
            movies = collection.movieIds?.let {
                getMoviesByIds(it, moviesLimit)?.toMutableList()
            },
            movieIds = collection.movieIds
        )
    }

    private suspend fun getMoviesByIds(movieIds: List<Int>, limit: Int): List<Movie>? {
        // The limit trims the ids before the request. For example, 40 ids with limit 10 request
        // only the first 10.
        return repository.items(Movie.Order.items_id, itemsOffset = movieIds.take(limit))
    }
}

/*
 * Reads the catalogue's main-page collections from the content repository and turns each
 * collection's movie ids into movies. Every method that needs collections goes through
 * channelCollection, whose fallback is an empty list. The private items helper fetches movies by
 * id for at most limit ids.
 */
package ru.obsavel.android.tv.ui.fragment

import javax.inject.Inject
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.dao.model.kino.CollectionPage
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.storage.KinoContentRepository

/**
 * The movie rows of the main, search and home-screen channels, built from the collections of the
 * catalogue's main page.
 */
class MovieInteractor @Inject constructor(
    private val contentRepository: KinoContentRepository,
    private val settingsRepository: SettingsRepository,
) {
    /** The collections of the main page, each with up to limit of its movies. */
    suspend fun getMainCollections(limit: Int): List<Collection> =
        channelCollection().onEach { it.movies = items(it.movieIds.orEmpty(), limit) }

    /** Up to limit movies of the collection flagged main (else the first one). */
    suspend fun getMainCollectionItems(limit: Int): List<Movie> {
        val collections = channelCollection()
        // Example: for collections A and B where only B is flagged main, B is used; with none
        // flagged, A is used; with no collections, an empty list is returned.
        val main = collections.firstOrNull { it.main } ?: collections.firstOrNull() ?: return emptyList()
        return items(main.movieIds.orEmpty(), limit)
    }

    /**
     * Popular movies come straight from the repository, without reference to any collection.
     */
    suspend fun getRecommendedCollectionItems(limit: Int): List<Movie> =
        contentRepository.items(Movie.Order.popular, limit = limit)

    /** The newest collection's first movies under its own name, or null when it is not on the page. */
    suspend fun getTopTen(limit: Int): TopTen? {
        val collection = Collection.filter(Collection.NEWEST_CAT_ID, channelCollection()) ?: return null
        return TopTen(collection.name.orEmpty(), items(collection.movieIds.orEmpty(), limit))
    }

    suspend fun channelCollection(): List<Collection> =
        contentRepository.collections(CollectionPage.main, null, fallback = emptyList())

    /** Loads the main row again after sign-out; the repository's cache decides what is refetched. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun fetchMoviesAsync(force: Boolean): List<Movie> = getMainCollectionItems(MAIN_ROW_LIMIT)

    /**
     * Empty ids return at once without a repository call. Otherwise only the first limit ids are
     * requested; for example, limit 15 on 40 ids asks for 15.
     */
    private suspend fun items(ids: List<Int>, limit: Int): List<Movie> =
        if (ids.isEmpty()) emptyList()
        else contentRepository.items(Movie.Order.items_id, ids = ids.take(limit))

    companion object {
        // The row size that fetchMoviesAsync passes to getMainCollectionItems.
        const val MAIN_ROW_LIMIT = 15
    }
}

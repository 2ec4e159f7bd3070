/*
 * Runs both repository searches synchronously on the loader's background thread. The repositories
 * come through a Hilt entry point because the loader itself is built without injection. Each start
 * of loading forces a new search.
 */
package ru.obsavel.android.tv.loader

import android.content.AsyncTaskLoader
import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.runBlocking
import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.dao.storage.KinoContentRepository

/**
 * Searches the film catalogue by name, then Channel One's videos, in one list (films first); a
 * query under three characters finds nothing. Blocks in loadInBackground, so the provider calls it
 * off the main thread.
 */
@Suppress("DEPRECATION")
class SearchLoader @JvmOverloads constructor(
    context: Context,
    private val query: String,
    private val voice: Boolean = false,
) : AsyncTaskLoader<List<Any>>(context) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface RepositoryontentProviderEntryPoint {
        fun contentRepository(): KinoContentRepository
        fun channelOneContentRepository(): ChannelOneContentRepository
    }

    override fun onStartLoading() {
        forceLoad()
    }

    override fun loadInBackground(): List<Any> {
        // For example, "ab" returns an empty list at once without calling either repository.
        if (query.length < MIN_QUERY_LENGTH) return emptyList()
        val repositories = EntryPointAccessors.fromApplication(
            context.applicationContext, RepositoryontentProviderEntryPoint::class.java
        )
        // runBlocking waits for both searches in turn; an exception from either one ends the load,
        // and no partial list is returned.
        return runBlocking {
            // SEARCH_LIMIT is passed to each call separately, so it does not cap the combined
            // list.
            repositories.contentRepository().searchKino(query, voice, SEARCH_TYPE, SEARCH_LIMIT) +
                repositories.channelOneContentRepository().searchTV(query, SEARCH_LIMIT)
        }
    }

    companion object {
        const val SEARCH_TYPE = "name"
        const val SEARCH_LIMIT = 20
        const val MIN_QUERY_LENGTH = 3
    }
}

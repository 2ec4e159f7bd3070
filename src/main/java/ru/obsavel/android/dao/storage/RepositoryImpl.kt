/*
 * Serves content to the app by calling two API clients and keeping most results in an in-memory
 * cache. Each public method builds a cache key and passes a loader that returns a Result to
 * cashed. Searches, favorites and view history go to notCashed instead, so they reach the network
 * on every call. Both helpers turn a failed Result into the caller's default value and push the
 * throwable into one shared error flow, so callers get data or a fallback and learn of failures
 * only by collecting errorLoadChannel. Cache keys are strings built from the call's arguments, and
 * not every argument goes into every key.
 */
package ru.obsavel.android.dao.storage

import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow

import ru.obsavel.android.dao.ContentRepository
import ru.obsavel.android.dao.api.ChannelOneApi
import ru.obsavel.android.dao.api.ChannelOneApiClient
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.model.StreamSessionResponse
import ru.obsavel.android.dao.model.channel.ChannelType
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.dao.model.kino.Collection
import ru.obsavel.android.dao.model.kino.CollectionPage
import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.dao.model.tv.KinoView
import ru.obsavel.android.dao.model.tv.NewsVideo
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.dao.model.tv.TvProject

/**
 * Holds no cached data itself: every memoized value lives in dataCache, so instances that share
 * one RamDataCache see each other's entries.
 */
class RepositoryImpl @Inject constructor(
    private val ktorChannelOneClient: ChannelOneApi,
    private val ktorKinoTvClient: KinoTvApi,
    private val dataCache: RamDataCache

) : ContentRepository {

    /**
     * It is created with no replay and no buffer, so emit suspends until every current collector
     * has taken the error, and an error emitted while nobody collects is dropped.
     */
    private val _errorLoadChannel: MutableSharedFlow<Throwable> = MutableSharedFlow()

    /**
     * This is the same flow object as the private field, so collectors receive every error emitted
     * by cashed and notCashed.
     */
    override val errorLoadChannel: MutableSharedFlow<Throwable> = _errorLoadChannel


    override suspend fun getPopularProjectVideos(limit: Int, from: Date): List<ProjectVideo> {
        // The key holds only limit, so a later call with the same limit but another from date gets
        // the list cached by the first call.
        return cashed("getPopularProjectVideos$limit", emptyList()) {
            ktorChannelOneClient.popularVideos(limit, from)
        }
    }

    override suspend fun getRecommendedVideos(limit: Int, from: Date): List<ProjectVideo> {
        return cashed("getRecommendedVideos$limit", emptyList()) {
            ktorChannelOneClient.recommendedVideos(limit, from)
        }
    }

    override suspend fun searchTV(search: String, limit: Int): List<ProjectVideo> {
        // Every search reaches the API; on failure the caller gets an empty list.
        return notCashed(emptyList()) {
            ktorChannelOneClient.searchItems(search, limit)
        }
    }

    override suspend fun streamSession(): StreamSessionResponse {
        // After the first successful load, every later call reuses that session under this fixed
        // key; while loads fail, each call retries and returns an empty StreamSessionResponse().
        return cashed("streamSession", StreamSessionResponse()) {
            ktorChannelOneClient.loadStreamSession()
        }
    }


    override suspend fun news(defaultValue: List<NewsVideo>): List<NewsVideo> {
        // It always requests 20 items, and the key "news" is separate from the newsFull keys, so
        // the two never share a list.
        return cashed("news", defaultValue) {
            ktorChannelOneClient.loadNews(20)
        }
    }

    override suspend fun newsFull(
        defaultValue: List<NewsVideo>,
        onlyFull: Boolean
    ): List<NewsVideo> {
        // The key becomes "newsFulltrue" or "newsFullfalse", so each value of onlyFull is cached
        // on its own.
        return cashed("newsFull$onlyFull", defaultValue) {
            ktorChannelOneClient.loadNews(20, onlyFull)
        }
    }

    override suspend fun projects(defaultValue: List<TvProject>): List<TvProject> {
        return cashed("projects", defaultValue) {
            // onSuccess runs onParsed on every project and returns the same Result, so the cache
            // stores projects that onParsed has already processed.
            ktorChannelOneClient.loadProject().onSuccess {
                it.forEach {
                    it.onParsed()
                }
            }

        }
    }

    override suspend fun lastProjects(defaultValue: List<ProjectVideo>): List<ProjectVideo> {
        return cashed("lastProjects", defaultValue) {
            ktorChannelOneClient.loadLastProject(limit = 30)
        }
    }

    override suspend fun sports(defaultValue: List<TvProject>): List<TvProject> {
        return cashed("sports", defaultValue) {
            // As in projects, each item is passed through onParsed before it is cached.
            ktorChannelOneClient.loadSports().onSuccess {
                it.forEach {
                    it.onParsed()
                }
            }
        }
    }

    override suspend fun getProject(id: Int?): TvProject? {
        // Both lists come from cashed, so after they are first loaded this lookup makes no
        // request; a failed load falls back to an empty list and only narrows the search.
        val projects = projects(emptyList())
        val sportPrograms = sports(emptyList())
        // Projects come before sports, so an id found in both returns the project entry; a null id
        // matches nothing and gives null.
        return (projects + sportPrograms).firstOrNull { id != null && it.id == id }
    }

    override suspend fun channels(defaultValue: List<ChannelOneApiClient.TvChannel>): List<ChannelOneApiClient.TvChannel> {
        return cashed("channels", emptyList()) {
            // Each channel is processed by onParsed before caching, as in projects.
            ktorChannelOneClient.loadChannels().onSuccess {
                it.forEach {
                    it.onParsed()
                }
            }
        }
    }


    override suspend fun channelsSports(defaultValue: List<ChannelOneApiClient.TvSport>): List<ChannelOneApiClient.TvSport> {
        return cashed("channelsSports", emptyList()) {
            ktorChannelOneClient.loadChannelsSports()
        }
    }

    override suspend fun schedule(
        channelId: String,
        defaultValue: List<ScheduleItem>
    ): List<ScheduleItem> {
        // The key includes channelId, so each channel keeps its own schedule.
        return cashed("schedule$channelId", defaultValue) {
            ktorChannelOneClient.loadSchedule(channelId)
        }
    }

    override suspend fun scheduleOrbit4(defaultValue: List<ScheduleItem>): List<ScheduleItem> {
        return cashed("scheduleOrbit4", defaultValue) {
            ktorChannelOneClient.loadScheduleOrbit4()
        }
    }

    override suspend fun scheduleSportItem(channelId: String): List<ScheduleItem> {
        // Its own prefix keeps this key apart from the schedule entry of the same channelId.
        return cashed("scheduleSportItem$channelId", emptyList()) {
            ktorChannelOneClient.loadScheduleSport(channelId)
        }
    }


    override suspend fun config(deviceToken: String?, deviceUID: String): Config? {
        return cashed("config", null) {
            // Stored under one fixed key, so after a success every later call returns that Config.
            ktorKinoTvClient.getConfig()
        }
    }

    override suspend fun items(
        order: Movie.Order,
        offset: Int?,
        limit: Int?,
        defaultValue: List<Movie>,
        contentGroup: String?,
        ids: List<Int>?
    ): List<Movie> {
        // Example: contentGroup null, offset 20, limit 10 and ids null give "null20", then the
        // order name, then "items100", because a null ids has hashCode 0.
        return cashed("$contentGroup${offset}${order.name}items${limit}${ids.hashCode()}", defaultValue) {
            ktorKinoTvClient.loadItems(order, offset, limit, ids, contentGroup)
        }
    }

    override suspend fun searchKino(
        search: String,
        voice: Boolean,
        searchType: String,
        limit: Int
    ): List<Movie> {
        return notCashed(emptyList()) {
            ktorKinoTvClient.searchKinoItems(search, voice, searchType, limit)
        }
    }

    override suspend fun collections(
        page: CollectionPage,
        id: String?,
        defaultValue: List<Collection>
    ): List<Collection> {
        // page enters the key through its string form, next to id, which appears as "null" when
        // absent.
        return cashed("collections${id}${page}", defaultValue) {
            ktorKinoTvClient.loadCollections(page, id)
        }
    }

    override suspend fun PKVSchannels(
        beginAtIso: String,
        endAtIso: String,
        type: ChannelType,
        defaultValue: List<Channel>
    ): List<Channel> {
        // Only type goes into the key, so a call with other beginAtIso or endAtIso values but the
        // same type gets the first cached list.
        return cashed("PKVSchannels${type.name}", defaultValue) {
            ktorKinoTvClient.loadChannels(beginAtIso, endAtIso, type)
        }
    }

    override suspend fun channel(id: String): Channel? {
        return notCashed(null) {
            // map leaves a failure as it is; on success an empty list becomes null, so callers get
            // null both when there is no channel and when the load fails.
            ktorKinoTvClient.loadChannel(id).map { it.firstOrNull() }
        }
    }

    override suspend fun setFavorite(movieId: Int, favorite: Boolean): Map<String, String> {
        return notCashed(emptyMap()) {
            ktorKinoTvClient.setFavorite(movieId, favorite)
        }
    }

    override suspend fun viewItems(): List<KinoView> {
        return notCashed(emptyList()) {
            ktorKinoTvClient.loadViewItems()
        }
    }

    override suspend fun deleteViewItem(viewId: String, itemId: Int): Map<String, String> {
        return notCashed(emptyMap()) {
            ktorKinoTvClient.unsetFavorite(viewId, itemId)
        }
    }

    // Loads without caching; failures other than ApiException with code 1 are reported to errorLoadChannel
    suspend fun <T> notCashed(defaultValue: T, loader: (suspend () -> Result<T>)): T {
        val result = loader.invoke()
        if (result.isFailure) {
            // The !! cannot throw here, because a failed Result always holds its exception.
            val throwable = result.exceptionOrNull()!!
            if (!(throwable is ApiException && throwable.code == 1)) {
                _errorLoadChannel.emit(throwable)
            }
            return defaultValue
        } else {
            return result.getOrThrow()
        }

    }

    // Returns the cached value for hash, loading and caching it first if absent; every load failure is reported
    suspend fun <T> cashed(
        hash: String,
        defaultValue: T,
        loader: (suspend (String) -> Result<T>)
    ): T {
        // A hit returns without loading, even when the stored value is null, and defaultValue then
        // takes its place.
        if (dataCache.contains(hash)) {
            return dataCache.get<T>(hash) ?: defaultValue
        } else {
            // The key is passed to the loader, but the loaders in this class ignore it.
            val result = loader.invoke((hash))
            if (result.isSuccess) {
                // Only successes are stored, so after a failure the key stays absent and the next
                // call loads again.
                dataCache.cache(hash, result.getOrNull())
            }
            // emit suspends until collectors take the error, so a slow collector delays the return
            // to the caller.
            result.exceptionOrNull()?.let {
                _errorLoadChannel.emit(it)
            }
            // The value is read back from the cache rather than taken from result, so the caller
            // sees what dataCache returns for the key, or defaultValue when that read gives null.
            return dataCache.get<T>(hash) ?: defaultValue
        }
    }

}

/*
 * Wraps an API client with an in-memory cache, turning each client Result into a plain value with
 * a fallback. Most loaders go through cashed, which builds a string key from the arguments and
 * calls the client only when that key is absent. refreshCashed always calls the client and uses
 * the stored value only on failure, while notCashed never touches the cache. Paged news and
 * collection keys end in ":page", so the cachedXxxPages methods rebuild page maps from key
 * suffixes and the invalidate methods drop them by prefix.
 */
package ru.obsavel.android.dao.storage

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import ru.obsavel.android.dao.api.AppCollection
import ru.obsavel.android.dao.api.ChannelOneApi
import ru.obsavel.android.dao.api.ChannelOneApiClient.NewsRubric
import ru.obsavel.android.dao.api.ChannelOneApiClient.ProjectVideos
import ru.obsavel.android.dao.api.ChannelOneApiClient.TvChannel
import ru.obsavel.android.dao.api.SportResponse
import ru.obsavel.android.dao.model.FavoriteProject
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.tv.NewsVideo
import ru.obsavel.android.dao.model.tv.OneTvProject
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.dao.model.tv.Show
import ru.obsavel.android.dao.model.tv.VideoRow

@Singleton
class ChannelOneContentRepository @Inject constructor(
    private val channelOneClient: ChannelOneApi,
    private val dataCache: RamDataCacheImpl,
    private val favoriteProjectPreferences: FavoriteProjectPreferences
) {

    val favoriteProjects: List<FavoriteProject>
        get() = favoriteProjectPreferences.getFavoriteProjects()

    fun isFavoriteProject(id: Int): Boolean {
        // Reads the whole preferences list on every call and matches by id.
        return favoriteProjectPreferences.getFavoriteProjects().find { it.id == id } != null
    }

    fun addFavoriteProject(id: Int): Boolean {
        return favoriteProjectPreferences.addFavoriteProjects(FavoriteProject(id))
    }

    suspend fun news(init: List<NewsVideo>, page: Int = 1, limit: Int = 0, rubric: String? = null): List<NewsVideo> {
        // A blank rubric counts as none, so rubric null, limit 0 and page 2 give "news:0:2", while
        // rubric "sport" gives "newsRubric:sport:0:2". The page is sent to the client as the
        // offset.
        val key = if (rubric.isNullOrBlank()) "news:$limit:$page" else "newsRubric:$rubric:$limit:$page"
        return cashed(key, init) { channelOneClient.loadNews(limit, rubric = rubric, offset = page) }
    }

    suspend fun newsRubrics(init: List<NewsRubric>): List<NewsRubric> =
        cashed("newsRubrics", init) { channelOneClient.loadNewsRubrics() }

    fun cachedNewsPages(rubric: String? = null): Map<Int, List<NewsVideo>> {
        val keyPrefix = if (rubric.isNullOrBlank()) "news:" else "newsRubric:$rubric:"
        // "newsRubric:" keys do not start with "news:", so unfiltered and rubric pages stay apart.
        // Keys that differ only in limit map to the same page number, and toMap keeps the last
        // one.
        return dataCache.getKeysByPrefix(keyPrefix).mapNotNull { key ->
            val page = key.substringAfterLast(":").toIntOrNull() ?: return@mapNotNull null
            val news = dataCache.get<List<NewsVideo>>(key) ?: return@mapNotNull null
            page to news
        }.toMap()
    }

    fun invalidateNewsCache() {
        // Two prefixes are needed because rubric keys do not share the "news:" prefix. "newsFull…"
        // keys match neither prefix and stay cached.
        dataCache.deleteByPrefix("news:")
        dataCache.deleteByPrefix("newsRubric:")
    }

    /**
     * With init null, a failed load returns null and stores nothing, so the next call retries.
     */
    suspend fun loadVideoById(id: Int) = cashed("loadVideoById${id}", null) { channelOneClient.getVideo(id) }

    /**
     * The client is queried on every call to keep the schedule current. The cache serves only as a
     * fallback when a load fails.
     */
    suspend fun scheduleSportItem(channelId: String): List<ScheduleItem> =
        refreshCashed("scheduleSportItem$channelId", emptyList()) {
            channelOneClient.loadScheduleSport(channelId)
        }

    suspend fun loadNewsById(id: Int) =
        cashed("loadNewsById$id", null) { channelOneClient.loadNews(id.toString()) }

    /**
     * Keys are "newsFulltrue" or "newsFullfalse", and the limit is fixed at 20.
     */
    suspend fun newsFull(init: List<NewsVideo>, onlyFull: Boolean) =
        cashed("newsFull$onlyFull", init) { channelOneClient.loadNews(limit = 20, loadFullNews = onlyFull) }

    /**
     * A null id still yields a key, "getProjectnull".
     */
    suspend fun getProject(id: Int?): OneTvProject? = cashed("getProject$id", null) { channelOneClient.loadProject(id) }

    suspend fun sports(init: List<Show>, page: Int, pageSize: Int = 20): List<Show> {
        return cashed("sports:$page:$pageSize", init) { channelOneClient.loadSports(page, pageSize) }
    }

    suspend fun projects(init: List<Show>, page: Int, pageSize: Int = 25): List<Show> {
        return cashed("projects:$page:$pageSize", init) { channelOneClient.loadProjects(page, pageSize) }
    }

    suspend fun searchTV(search: String, limit: Int, page: Int = 1): List<ProjectVideo> {
        return notCashed(emptyList()) { channelOneClient.searchItems(search, limit, page) }
    }

    suspend fun archivedProjects(init: List<Show>, page: Int): List<Show> {
        return cashed("archivedProjects$page", init) { channelOneClient.loadArchivedProjects(page) }
    }

    suspend fun lastProjects(init: List<ProjectVideo>): List<ProjectVideo> {
        return cashed("lastProjects", init) {
            // Each video is tagged as a LAST row before it is cached, so cached copies keep the
            // tag.
            channelOneClient.loadLastProject(30).map { videos ->
                videos.onEach { it.rowType = VideoRow.LAST }
            }
        }
    }

    suspend fun schedule(channelId: String, init: List<ScheduleItem>): List<ScheduleItem> {
        return notCashed(init) { channelOneClient.loadSchedule(channelId) }
    }

    suspend fun scheduleOrbit4(init: List<ScheduleItem>) =
        notCashed(init) { channelOneClient.loadScheduleOrbit4() }

    suspend fun schedule(channelId: String, beginAt: Date, endAt: Date, init: List<ScheduleItem>): List<ScheduleItem> {
        // A new formatter per call avoids sharing SimpleDateFormat across calls. Times are written
        // with Moscow's offset, e.g. "+0300".
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT)
        formatter.timeZone = TimeZone.getTimeZone("Europe/Moscow")
        return notCashed(init) {
            channelOneClient.loadSchedule(channelId, formatter.format(beginAt), formatter.format(endAt))
        }
    }

    suspend fun getRecommendedVideos(limit: Int, from: Date): List<ProjectVideo> {
        // The key ignores from, so a later call with another date gets the list cached first.
        return cashed("getRecommendedVideos$limit", emptyList()) {
            channelOneClient.recommendedVideos(limit, from)
        }
    }

    suspend fun getPopularProjectVideos(limit: Int, from: Date): List<ProjectVideo> {
        return cashed("getPopularProjectVideos$limit", emptyList()) {
            channelOneClient.popularVideos(limit, from)
        }
    }

    suspend fun channelsSports(useMocks: Boolean = false): SportResponse =
        notCashed(SportResponse()) { channelOneClient.loadChannelsSports(useMocks = useMocks) }

    suspend fun channels(): List<TvChannel> =
        cashed("channels", emptyList()) { channelOneClient.loadChannels() }

    suspend fun appCollection(client: String): List<AppCollection> {
        return cashed("appCollection$client", emptyList()) {
            channelOneClient.appCollections(client).map { it.app_collections }
        }.sortedBy { it.priority }
    }

    suspend fun collectionVideos(collectionId: Int, page: Int = 1, perpage: Int = 16): ProjectVideos =
        cashed("collectionVideos$collectionId:$page", ProjectVideos()) {
            channelOneClient.collectionVideos(collectionId, page, perpage)
        }

    fun cachedCollectionPages(collectionId: Int): Map<Int, List<Video>> {
        val keyPrefix = "collectionVideos$collectionId:"
        // The trailing colon keeps collection 1 from matching "collectionVideos12:" keys.
        return dataCache.getKeysByPrefix(keyPrefix).mapNotNull { key ->
            val page = key.substringAfterLast(":").toIntOrNull() ?: return@mapNotNull null
            val projectVideos = dataCache.get<ProjectVideos>(key) ?: return@mapNotNull null
            // Pages whose videos are null are skipped.
            val videos = projectVideos.videos ?: return@mapNotNull null
            page to videos
        }.toMap()
    }

    fun invalidateCollectionCache(collectionId: Int) {
        dataCache.deleteByPrefix("collectionVideos$collectionId:")
    }

    private suspend fun <T> cashed(key: String, init: T, tryToLoad: suspend (key: String) -> Result<T>): T =
        if (dataCache.contains(key)) dataCache.get(key) ?: init
        else {
            tryToLoad(key).onSuccess {
                dataCache.cache(key, it)
            }
            // The value is read back from the cache rather than from the result. On failure
            // nothing was stored, so init is returned.
            dataCache.get(key) ?: init
        }


    private suspend fun <T> refreshCashed(key: String, init: T, tryToLoad: suspend (key: String) -> Result<T>): T {
        // The old value is read before loading so it can serve as the fallback if the load fails.
        val cached = dataCache.get<T>(key)
        return tryToLoad(key).onSuccess { result ->
            dataCache.cache(key, result)
        }.getOrElse { cached ?: init }
    }

    private suspend fun <T> notCashed(init: T, tryToLoad: suspend () -> Result<T>): T =
        tryToLoad().getOrElse { init }

}

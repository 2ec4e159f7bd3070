/*
 * Fetches Channel One content (news, projects, videos, channels, schedules, stream links and ad
 * data) and returns each answer as a Result. Every public call goes through call, which moves the
 * work to the IO dispatcher and turns any thrown exception into a failure, so callers check the
 * Result rather than catch. The requests themselves live in top-level fetch functions and request
 * classes, some of which take this instance for its httpClient and base URLs. This class picks the
 * request, fills in time windows and unwraps the list from the response body. The orbit4Stream
 * setting, read on every call, switches the stream and ad calls between two sources.
 */
package ru.obsavel.android.dao.api

import com.google.gson.Gson
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.ChannelOneApiClient.NewsRubric
import ru.obsavel.android.dao.api.ChannelOneApiClient.ProjectVideos
import ru.obsavel.android.dao.api.ChannelOneApiClient.TvChannel
import ru.obsavel.android.dao.model.AdBlocks
import ru.obsavel.android.dao.model.AdvertBlock
import ru.obsavel.android.dao.model.StreamSessionResponse
import ru.obsavel.android.dao.model.StreamUrlsResponse
import ru.obsavel.android.dao.model.stream.Orbit4VideoStream
import ru.obsavel.android.dao.model.stream.VideoStream
import ru.obsavel.android.dao.model.tv.NewsVideo
import ru.obsavel.android.dao.model.tv.ObjectNewsResponse
import ru.obsavel.android.dao.model.tv.OneTvProject
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.dao.model.tv.Show
import ru.obsavel.android.mock.tv1.sport.mockSportChannels

/**
 * Channel One content API (news, projects, videos, channels and their schedules, stream
 * sessions). The base URLs come from [UrlConfig]; each call returns a [Result].
 */
class ChannelOneApi @Inject constructor(
    val requestSettings: RequestSettings,
    val settingsRepository: SettingsRepository,
    urlConfig: UrlConfig,
    baseHttpClient: HttpClient,
) {
    /**
     * Read from UrlConfig once, when the instance is built. fetchArchivedProjects, for one, builds
     * its URL from this field.
     */
    val BASE_URL: String = urlConfig.BASE_URL
    val STREAM_BASE_URL: String = urlConfig.STREAM_BASE_URL

    /** The shared client with this API's default request (JSON accepted). */
    @get:JvmName("httpClientValue")
    val httpClient: HttpClient = baseHttpClient.config(ChannelOneApiHttpClientConfigLambda())

    fun getHttpClient(): HttpClient = httpClient

    /** The date form of the API's query parameters; a new formatter each time (not thread-safe). */
    val DATE_FORMAT: SimpleDateFormat
        get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT)

    /**
     * Every exception from the request or from parsing becomes Result.failure here. That is why
     * none of the public load methods declare or throw exceptions.
     */
    private suspend fun <T> call(block: suspend () -> T): Result<T> = runCatching {
        withContext(Dispatchers.IO) { block() }
    }

    /**
     * Gives a 48-hour window centred on the present moment. day is 86_400_000 ms, so begin is now
     * − 86_400_000 and end is now + 86_400_000. Both ends are formatted with DATE_FORMAT, which
     * puts the device's zone offset at the end (for example "+0300").
     */
    private fun dayWindow(): Pair<String, String> {
        val now = System.currentTimeMillis()
        val day = TimeUnit.DAYS.toMillis(1)
        return DATE_FORMAT.format(Date(now - day)) to DATE_FORMAT.format(Date(now + day))
    }

    // --- news

    suspend fun loadNews(limit: Int, loadFullNews: Boolean = false, rubric: String? = null, offset: Int = 1): Result<List<NewsVideo>> =
        call { fetchNewsList(rubric, loadFullNews, offset, limit).news.orEmpty() }

    /** One news item, in its response wrapper. */
    suspend fun loadNews(id: String): Result<ObjectNewsResponse?> = call { fetchNewsItem(id) }

    /**
     * orEmpty turns a missing or explicit-null list in the body into an empty list, so a
     * successful Result never holds null. The list loaders below follow the same pattern.
     */
    suspend fun loadNewsRubrics(): Result<List<NewsRubric>> = call { fetchNewsRubrics().rubrics.orEmpty() }

    // --- projects and videos

    suspend fun loadProject(id: Int?): Result<OneTvProject?> = call { fetchShow(id) }

    suspend fun loadProjects(page: Int, pageSize: Int): Result<List<Show>> = call { fetchProjects(page, pageSize).shows.orEmpty() }

    suspend fun loadArchivedProjects(page: Int, pageSize: Int = 25): Result<List<Show>> =
        call { fetchArchivedProjects(this, page, pageSize).shows.orEmpty() }

    suspend fun loadSports(page: Int, pageSize: Int): Result<List<Show>> = call { fetchSportsShows(page, pageSize).shows.orEmpty() }

    suspend fun loadLastProject(limit: Int): Result<List<ProjectVideo>> = call { fetchLastProjectVideos(this, limit).videos.orEmpty() }

    /**
     * Unlike the list loaders, this keeps null: a response without a video is a success holding
     * null.
     */
    suspend fun getVideo(id: Int): Result<ProjectVideo?> = call { fetchOneProjectVideo(id).video }

    /** The videos with the given ids; null when the request fails. */
    suspend fun loadVideos(ids: List<*>): List<ProjectVideo>? = call { ProjectVideosRequest(this, ids)().videos }.getOrNull()

    suspend fun searchItems(search: String, limit: Int, page: Int = 1): Result<List<ProjectVideo>> =
        call { searchVideos(search, limit, page).videos.orEmpty() }

    suspend fun recommendedVideos(limit: Int, from: Date): Result<List<ProjectVideo>> =
        call { fetchRecommendedVideos(from, limit).videos.orEmpty() }

    suspend fun popularVideos(limit: Int, from: Date): Result<List<ProjectVideo>> =
        call { fetchPopularVideos(from, limit).videos.orEmpty() }

    suspend fun collectionVideos(collectionId: Int, page: Int, perpage: Int): Result<ProjectVideos> =
        call { fetchProjectVideos(collectionId, page, perpage) }

    suspend fun appCollections(client: String): Result<AppCollectionResponse> = call { fetchAppCollections(this, client) }

    // --- channels and schedules

    suspend fun loadChannels(): Result<List<TvChannel>> = call { fetchTvChannels(this).channels.orEmpty() }

    /** The sport channels; [useMocks] reads the built-in sample instead of the server. */
    suspend fun loadChannelsSports(useMocks: Boolean = false): Result<SportResponse> = call {
        // The sample goes through a fresh Gson into the same SportResponse type that the server
        // call yields, so callers cannot tell the two apart.
        if (useMocks) Gson().fromJson(mockSportChannels, SportResponse::class.java) else fetchSportResponse(this)
    }

    suspend fun loadSchedule(channelId: String, beginAt: String, endAt: String): Result<List<ScheduleItem>> =
        call { fetchSchedule(channelId, beginAt, endAt).schedule.orEmpty() }

    /** The programme from a day ago to a day ahead. */
    suspend fun loadSchedule(channelId: String): Result<List<ScheduleItem>> {
        val (beginAt, endAt) = dayWindow()
        return loadSchedule(channelId, beginAt, endAt)
    }

    suspend fun loadScheduleOrbit4(): Result<List<ScheduleItem>> {
        val (beginAt, endAt) = dayWindow()
        // Uses the same window as loadSchedule, but this schedule request takes no channel id.
        return call { fetchOrbit3Schedule(beginAt, endAt).schedule.orEmpty() }
    }

    suspend fun loadScheduleSport(channelId: String): Result<List<ScheduleItem>> {
        val (beginAt, endAt) = dayWindow()
        return call { fetchSpecialChannelSchedule(channelId, beginAt, endAt).schedule.orEmpty() }
    }

    // --- streams

    suspend fun loadStreamSession(): Result<StreamSessionResponse> =
        call { Gson().fromJson(HlsSessionRequest(this)(), StreamSessionResponse::class.java) }

    /**
     * The live stream's DASH link (HLS where the playlist has none): from the orbit-4 playlist when
     * the "orbit4" setting is on, else from the channel playlist; null when the playlist has none.
     */
    suspend fun videoStream(): Result<String?> = call {
        // The setting is read on each call, so switching it takes effect on the next request
        // without rebuilding this API.
        if (settingsRepository.orbit4Stream) {
            val stream: Orbit4VideoStream = Gson().fromJson(fetchOrbitPlaylist(), Orbit4VideoStreamTypeToken().type)
            // A DASH link wins over an HLS one. An empty or absent list on both sides gives a
            // successful null.
            stream.mpd?.firstOrNull() ?: stream.hls?.firstOrNull()
        } else {
            val stream: VideoStream = Gson().fromJson(fetchStreamPlaylist(), VideoStreamTypeToken().type)
            // Takes the first item that yields a non-empty link, preferring its DASH link. For
            // items [{mpd "", hls "h1"}, {mpd "m2"}] the answer is "h1", because the first item
            // already gives a value and the scan stops there.
            stream.items?.firstNotNullOfOrNull { it.videoxMpdLive?.takeIf(String::isNotEmpty) ?: it.videoxHlsLive?.takeIf(String::isNotEmpty) }
        }
    }

    /** The stream links that a channel's api URL gives. */
    suspend fun loadLinks(apiUrl: String): Result<StreamUrlsResponse> =
        call { Gson().fromJson(fetchChannelBody(apiUrl), StreamUrlsResponse::class.java) }

    // --- live ads

    /** The live stream's ad breaks (their times); the orbit-4 stream has its own list. */
    suspend fun loadTimings(): Result<AdvertBlock> = call {
        // Both branches return raw body text, which is parsed into the same AdvertBlock type, so
        // callers see one shape whichever stream is on.
        val body = if (settingsRepository.orbit4Stream) ComInjectOrb3Request(this)() else ComInjectRequest(this)()
        Gson().fromJson(body, AdvertBlockTypeToken().type)
    }

    /** The VAST tags of the live stream's ad places. */
    suspend fun loadMidrolls(): Result<AdBlocks> = call {
        // Picks the ad-places request by the same orbit4Stream setting, then parses the body into
        // AdBlocks.
        val body = if (settingsRepository.orbit4Stream) fetchAdPlacesOrbit4(this) else fetchAdPlacesSmartTv(this)
        Gson().fromJson(body, AdBlocksTypeToken().type)
    }

    companion object {
        @JvmStatic
        fun configureHttpClient(config: HttpClientConfig<*>) {
            // @JvmStatic makes both helpers callable as static methods from Java. This one
            // installs the default-request setup given by ChannelOneApiDefaultRequestLambda.
            config.defaultRequest(ChannelOneApiDefaultRequestLambda())
        }

        @JvmStatic
        fun configureDefaultRequest(builder: DefaultRequest.DefaultRequestBuilder) {
            // Appends rather than sets, so any Accept value already on the builder stays alongside
            // the JSON one.
            builder.headers.append(HttpHeaders.Accept, ContentType.Application.Json.toString())
        }
    }
}

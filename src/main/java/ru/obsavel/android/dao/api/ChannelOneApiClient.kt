/*
 * Carries the base URL for the inherited blocking request methods and defines the Gson response
 * bodies of the Channel One endpoints. Every constructor parameter of these data classes has a
 * default, so Kotlin generates a no-arg constructor. As a result, Gson leaves absent JSON fields
 * at those defaults. An explicit JSON null still comes through, which is why the lists are
 * nullable and ChannelOneApi applies orEmpty. Sport channel posters are gathered into one static
 * map shared by all instances.
 */
package ru.obsavel.android.dao.api

import android.content.Context
import com.google.gson.annotations.SerializedName
import java.util.concurrent.ConcurrentHashMap
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.model.tv.NewsVideo
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.dao.model.tv.Show

/**
 * The Channel One API as the legacy screens hold it (one instance made at start with the base URL
 * that the "stage_api" setting picks), and the response bodies of that API, which [ChannelOneApi]
 * reads too.
 */
class ChannelOneApiClient(
    context: Context,
    baseUrl: String,
    appConfig: AppConfig,
) : ChannelOneApiSupport(context, appConfig) {

    /**
     * Sets the field inherited from ChannelOneApiSupport. A relative URL such as "/news.json" is
     * then prefixed with this base before the request is sent.
     */
    init {
        this.baseUrl = baseUrl
    }

    /** `/news.json`: a page of news. */
    data class NewsResponse(
        val news: List<NewsVideo>? = emptyList(),
        val meta: Meta = Meta(),
    )

    /** A news rubric; its [name] is what the news screen lists. */
    data class NewsRubric(
        val id: Int = 0,
        val name: String? = null,
        val position: Int = 0,
    )

    /** `/news/rubrics`. */
    data class NewsRubricsResponse(
        val rubrics: List<NewsRubric>? = emptyList(),
    )

    /** A page of project videos (selections, search, lists). */
    data class ProjectVideos(
        val videos: List<ProjectVideo>? = emptyList(),
        val meta: Meta = Meta(),
    )

    /** `/videos/{id}.json`. */
    data class OneProjectVideo(
        val video: ProjectVideo? = null,
    )

    /** `/shows.json`: a page of projects. */
    data class Projects(
        val shows: List<Show>? = emptyList(),
        val meta: Meta = Meta(),
    )

    /** A channel's programme for a time frame. */
    data class Schedule(
        val schedule: List<ScheduleItem>? = emptyList(),
    )

    /** A live channel of `/channels.json`. */
    data class TvChannel(
        val id: Int = 0,
        val title: String = "",
        @SerializedName("poster_url")
        val poster_url: String = "",
        @SerializedName("poster_thumb_url")
        val poster_thumb_url: String = "",
        @SerializedName("stream_type")
        val stream_type: String = "",
        val api: Api = Api(),
    ) {
        /** Keeps the channel's poster for the sport schedule cards. */
        fun onParsed() {
            // Keyed by the id as text, for example 5 → "5". putIfAbsent keeps the first poster
            // seen for an id, so reloading the channels never replaces it, and an empty poster_url
            // is never stored.
            if (poster_url.isNotEmpty()) SPORT_THUMB_URL.putIfAbsent(id.toString(), poster_url)
        }
    }

    /** `/channels.json`. */
    data class TvChannels(
        val channels: List<TvChannel>? = emptyList(),
    )

    /** A sport channel of `/special/channels.json`. */
    data class TvSport(
        val id: Int = 0,
        val title: String = "",
        val poster_url: String = "",
        val schedule_item: ScheduleItem? = null,
        val schedule_next_item: ScheduleItem? = null,
    )

    /**
     * One map for the whole process, not per client. Being a ConcurrentHashMap, it lets channel
     * lists parsed on different threads write to it without extra locking.
     */
    companion object {
        /** Poster URLs of the sport channels by channel id, filled as the channels load. */
        @JvmField
        val SPORT_THUMB_URL: MutableMap<String, String> = ConcurrentHashMap()
    }
}

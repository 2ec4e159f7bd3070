/*
 * Declares the contract for loading content: configuration, movies and collections, channels and
 * schedules, TV projects, news, stream sessions, favorites and viewing history. Every operation is
 * a suspend function, so callers must run them inside a coroutine. Channel load errors are also
 * exposed as a shared flow of throwables. Many list-returning calls take a defaultValue of the
 * same type as their result.
 */
package ru.obsavel.android.dao

import java.util.Date

import kotlinx.coroutines.flow.SharedFlow

import ru.obsavel.android.dao.api.ChannelOneApiClient
import ru.obsavel.android.dao.model.StreamSessionResponse
import ru.obsavel.android.dao.model.channel.ChannelType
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
 * Contract for loading content.
 */
interface ContentRepository {

    /**
     * Read-only SharedFlow of Throwable, so consumers can collect channel-load errors but cannot
     * emit into it.
     */
    val errorLoadChannel: SharedFlow<Throwable>

    suspend fun config(deviceToken: String?, deviceUID: String): Config
    /**
     * Only order is required: offset, limit, contentGroup and ids default to null, and
     * defaultValue defaults to an empty list, so items(order) is a valid call.
     */
    suspend fun items(
        order: Movie.Order,
        offset: Int? = null,
        limit: Int? = null,
        defaultValue: List<Movie> = listOf(),
        contentGroup: String? = null,
        ids: List<Int>? = null
    ): List<Movie>
    suspend fun searchKino(search: String, voice: Boolean, searchType: String, limit: Int): List<Movie>
    suspend fun collections(
        page: CollectionPage,
        id: String?,
        defaultValue: List<Collection>
    ): List<Collection>
    suspend fun channelsSports(defaultValue: List<ChannelOneApiClient.TvSport>): List<ChannelOneApiClient.TvSport>
    suspend fun channels(defaultValue: List<ChannelOneApiClient.TvChannel>): List<ChannelOneApiClient.TvChannel>
    /**
     * Takes its time range as two strings, unlike getRecommendedVideos and
     * getPopularProjectVideos, which take a Date.
     */
    suspend fun PKVSchannels(
        beginAtIso: String,
        endAtIso: String,
        type: ChannelType,
        defaultValue: List<Channel>
    ): List<Channel>
    suspend fun channel(id: String): Channel

    suspend fun viewItems(): List<KinoView>
    /**
     * Returns a string-to-string map rather than a typed model, as setFavorite does.
     */
    suspend fun deleteViewItem(viewId: String, itemId: Int): Map<String, String>
    suspend fun schedule(channelId: String, defaultValue: List<ScheduleItem>): List<ScheduleItem>
    suspend fun scheduleOrbit4(defaultValue: List<ScheduleItem>): List<ScheduleItem>
    suspend fun scheduleSportItem(channelId: String): List<ScheduleItem>

    suspend fun setFavorite(movieId: Int, favorite: Boolean): Map<String, String>

    suspend fun streamSession(): StreamSessionResponse

    suspend fun lastProjects(defaultValue: List<ProjectVideo>): List<ProjectVideo>
    suspend fun getProject(id: Int?): TvProject
    suspend fun news(defaultValue: List<NewsVideo>): List<NewsVideo>
    suspend fun newsFull(defaultValue: List<NewsVideo>, onlyFull:Boolean): List<NewsVideo>
    suspend fun searchTV(search: String, limit: Int): List<ProjectVideo>
    suspend fun projects(defaultValue: List<TvProject>): List<TvProject>
    suspend fun getRecommendedVideos(limit: Int, from: Date): List<ProjectVideo>
    suspend fun getPopularProjectVideos(limit: Int, from: Date): List<ProjectVideo>
    suspend fun sports(defaultValue: List<TvProject>): List<TvProject>

}

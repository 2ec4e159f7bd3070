/*
 * Reads never fetch: getProject and getVideos see only what loadProjects, loadSports and
 * loadVideos stored through blocking client.get calls. The lists are volatile and replaced whole.
 * details keeps each project fetched once, and its rubrics grow as pages are added, while
 * selections are replaced on every load.
 */
package ru.obsavel.android.dao

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import ru.obsavel.android.dao.api.ChannelOneApiClient
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.tv.OneTvProject
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.Show
import ru.obsavel.android.dao.storage.LocalViewRepository

/**
 * The Channel One projects as the legacy screens and the recommendations read them, loaded
 * (blocking) through [client] and kept until loaded again: the projects and sports lists, each
 * project with its rubrics' videos, and the video selections under their negative ids
 * ([LATEST], [EDITORS], [POPULAR]). What was watched comes from the local views of [context].
 */
class ProjectsMgr(context: Context, private val client: ChannelOneApiClient) {

    private val localViews = LocalViewRepository(context)
    /**
     * Maps a project id to its full project. Once an entry is present it is never fetched again,
     * and later pages add to its rubrics.
     */
    private val details = ConcurrentHashMap<Int, Show>()
    private val selections = ConcurrentHashMap<Int, List<ProjectVideo>>()

    @Volatile
    var projects: List<Show>? = null
        private set

    @Volatile
    var sports: List<Show>? = null
        private set

    fun loadProjects() {
        projects = shows("show_type=projects&content=brief&sort_by=position")
    }

    fun loadSports() {
        sports = shows("show_type=sports&sort_by=aired_at&sort_dir=desc")
    }

    /** The project with its loaded rubric videos, or as the lists hold it; null when unknown. */
    fun getProject(id: Int): Show? =
        details[id] ?: projects?.firstOrNull { it.id == id } ?: sports?.firstOrNull { it.id == id }

    /**
     * Loads a selection (negative [projectId]), or [page] (from 0) of the videos of the project's
     * rubrics in [rubricIds] (all of them when empty) into those rubrics.
     */
    fun loadVideos(projectId: Int, rubricIds: List<Int>, page: Int) {
        // Ids listed in SELECTIONS take the selection path, and every other id is treated as a
        // project id.
        val selection = SELECTIONS[projectId]
        if (selection != null) {
            // A selection always loads its first page for the device's current date, so page is
            // unused here. A null answer stores an empty list.
            selections[projectId] = client.get<ChannelOneApiClient.ProjectVideos>(
                "/videos/selections/$selection.json?air_date=${date()}&page=1&per_page=$PAGE_SIZE$COMMON",
                ChannelOneApiClient.ProjectVideos::class.java,
            )?.videos.orEmpty()
            return
        }
        // A kept project is reused; otherwise it is fetched, with COMMON's leading & dropped so
        // the query follows ? directly. A null result ends the call with nothing stored.
        val project = details[projectId]
            ?: client.get<OneTvProject>("/shows/$projectId?${COMMON.drop(1)}", OneTvProject::class.java)?.show
            ?: return
        details[projectId] = project
        // Example: rubricIds [5] over rubrics 5 and 6 loads only rubric 5, while an empty list
        // loads both. Each rubric makes one request per collection id, and page 0 is sent as
        // page=1.
        project.rubrics.filter { rubricIds.isEmpty() || it.id in rubricIds }.forEach { rubric ->
            if (rubric.videos == null) rubric.videos = ArrayList()
            rubric.collections.orEmpty().forEach { collectionId ->
                rubric.addVideos(
                    client.get<ChannelOneApiClient.ProjectVideos>(
                        "/videos/selections/$collectionId.json?page=${page + 1}&per_page=$PAGE_SIZE$COMMON",
                        ChannelOneApiClient.ProjectVideos::class.java,
                    )?.videos,
                )
            }
        }
    }

    /** [loadVideos] on a thread of its own; [onLoaded] runs there once it is done. */
    fun loadVideosAsync(projectId: Int, rubricIds: List<Int>, page: Int, onLoaded: () -> Unit) {
        // Each call starts its own thread. onLoaded runs after any normal return, early returns
        // included, but not when loadVideos throws.
        thread { loadVideos(projectId, rubricIds, page); onLoaded() }
    }

    /** The loaded videos of a selection or a project, at most [limit]; null when none is loaded. */
    fun getVideos(id: Int, limit: Int = Int.MAX_VALUE): List<ProjectVideo>? =
        (selections[id] ?: details[id]?.rubrics?.flatMap { it.videos.orEmpty() })?.take(limit)

    fun isViewedVideo(video: Video): Boolean = localViews.getLocalViewVideo(video.id) != null

    /**
     * runBlocking makes this block until the local views are read. A project counts as viewed when
     * any view's video names it as its project or its show.
     */
    fun isViewedProject(id: Int): Boolean =
        runBlocking { localViews.viewItemsLocal() }.any { it.video?.projectId == id || it.video?.show?.id == id }

    private fun shows(query: String): List<Show>? =
        client.get<ChannelOneApiClient.Projects>(
            "/shows.json?$query&page=1&per_page=$PAGE_SIZE$COMMON",
            ChannelOneApiClient.Projects::class.java,
        )?.shows

    private fun date(): String = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date())

    companion object {
        // Negative ids that loadVideos and getVideos accept in place of a project id; SELECTIONS
        // gives each one's path name.
        const val POPULAR = -2
        const val LATEST = -3
        const val EDITORS = -4
        private val SELECTIONS = mapOf(POPULAR to "popular", LATEST to "last", EDITORS to "recommended")
        private const val PAGE_SIZE = 30
        private const val COMMON = "&type=smarttv&dvr=dash"
    }
}

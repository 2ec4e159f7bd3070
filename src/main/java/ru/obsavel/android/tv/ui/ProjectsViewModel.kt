/*
 * Holds the data of the projects screens in StateFlows that coroutines in viewModelScope fill;
 * each load method launches repository calls and replaces a flow's value when they finish. The
 * last videos are combined with the Channel One view history to carry saved positions. The
 * main-page project list combines the loaded projects, the favourite shows and the favourite ids,
 * so a change to any of them recomputes it. Collection rows go out through a SharedFlow a few at a
 * time, with currentRow remembering between calls how far the list has been read.
 */
package ru.obsavel.android.tv.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.api.AppCollection
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.Show
import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.dao.storage.ChannelOneViewRepository
import ru.obsavel.android.tv.loader.ProjectsPagingSource

/**
 * The projects screens: the last, popular and editors' videos, the projects with the favourites
 * first, and further collection rows loaded one after another.
 */
@HiltViewModel
class ProjectsViewModel @Inject constructor(
    private val repository: ChannelOneContentRepository,
    private val userRepository: UserRepository,
    private val channelOneViewsRepository: ChannelOneViewRepository,
) : ViewModel() {

    private val _lastProjects = MutableStateFlow<List<ProjectVideo>>(emptyList())
    /**
     * Gives the last videos without positions; lastProjectsWithViews adds the positions.
     */
    val newVideosId: StateFlow<List<ProjectVideo>> = _lastProjects.asStateFlow()

    /** The last videos with the viewer's saved positions written onto them. */
    val lastProjectsWithViews: Flow<List<ProjectVideo>> =
        _lastProjects.combine(channelOneViewsRepository.viewItemsChannel) { videos, views ->
            videos.onEach { video ->
                views.firstOrNull { it.id == video.id }?.let { video.position = it.getViewTime() }
            }
        }

    private val _popularVideo = MutableStateFlow<List<ProjectVideo>>(emptyList())
    val popularVideo: StateFlow<List<ProjectVideo>> = _popularVideo.asStateFlow()
    /**
     * Another name for popularVideo, the same flow object.
     */
    val popularVideosId: StateFlow<List<ProjectVideo>> = popularVideo

    private val _editorVideos = MutableStateFlow<List<ProjectVideo>>(emptyList())
    val editorVideosId: StateFlow<List<ProjectVideo>> = _editorVideos.asStateFlow()

    private val _projects = MutableStateFlow<List<Show>>(emptyList())
    /**
     * Read once at construction; loadFavoriteProjects reads it again.
     */
    private val _favoriteIds = MutableStateFlow(favoriteIds())
    private val _favoriteShows = MutableStateFlow<List<Show>>(emptyList())

    /** No replay: a row emitted while nothing collects is lost. */
    private val _dynamicVideos = MutableSharedFlow<DynamicRow>()
    val dynamicVideos: SharedFlow<DynamicRow> = _dynamicVideos.asSharedFlow()

    /**
     * Replaced by each loadNextRow call with the client's list; currentRow indexes into it and
     * only grows, so rows already emitted are not sent again.
     */
    private var appCollections = emptyList<AppCollection>()
    private var currentRow = 0
    /**
     * Non-null while a row load runs; loadNextRow uses it as its busy flag.
     */
    private var rowJob: Job? = null

    fun loadLastProjectsVideos() {
        // The current list goes to the repository, and the list it returns becomes the new value.
        viewModelScope.launch { _lastProjects.value = repository.lastProjects(_lastProjects.value) }
    }

    fun loadBrowseProjects() {
        // Computed once, so the popular and editors' rows share the same window: with
        // POPULAR_PERIOD_DAYS 7, it is the current time minus 604800000 ms.
        val from = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(POPULAR_PERIOD_DAYS))
        // Four independent coroutines, so each row updates when its own call finishes, in no fixed
        // order.
        viewModelScope.launch {
            _lastProjects.value = repository.lastProjects(_lastProjects.value)
        }
        viewModelScope.launch {
            _popularVideo.value = repository.getPopularProjectVideos(VIDEOS_ROW_LIMIT, from)
        }
        viewModelScope.launch {
            _editorVideos.value = repository.getRecommendedVideos(VIDEOS_ROW_LIMIT, from)
        }
        viewModelScope.launch {
            // Asks for page 1, passing the current list to the repository.
            _projects.value = repository.projects(_projects.value, 1)
        }
    }

    fun loadFavoriteProjects() {
        // New ids rerun the combine in getProjectsForMainPage, so a show that is no longer a
        // favourite drops out without the shows being loaded again.
        _favoriteIds.value = favoriteIds()
    }

    /** The favourite projects' shows, newest favourite first; a project that fails to load is left out. */
    fun loadFavoriteShows() {
        // One async call per id, run in parallel; awaitAll keeps the order of favoriteIds, so the
        // newest favourite stays first.
        viewModelScope.launch {
            _favoriteShows.value = favoriteIds()
                .map { id -> async { repository.getProject(id)?.show } }
                .awaitAll()
                .filterNotNull()
        }
    }

    /** Favourite shows first, then the other projects, limit in all. */
    fun getProjectsForMainPage(limit: Int): Flow<List<Show>> =
        combine(_projects, _favoriteShows, _favoriteIds) { projects, favoriteShows, ids ->
            val favorites = favoriteShows.filter { it.id in ids }
            (favorites + projects.filter { show -> favorites.none { it.id == show.id } }).take(limit)
        }

    /**
     * Each call builds a new Pager with columns as the page size; cachedIn keeps the loaded pages
     * for as long as the view model lives.
     */
    fun projects(columns: Int): Flow<PagingData<Show>> =
        Pager(PagingConfig(columns, enablePlaceholders = false)) { ProjectsPagingSource(repository) }
            .flow
            .cachedIn(viewModelScope)

    /** The history of a signed-in Channel One viewer, for the positions on the last videos. */
    fun loadChannelViewItems() {
        // A viewer who is not signed in has no history, so nothing is loaded.
        if (!userRepository.isChannelOneAuthenticated()) return
        viewModelScope.launch {
            // A failed update is dropped by runCatching, and the view flow keeps the items it had.
            runCatching { channelOneViewsRepository.updateViewItemsChannel() }
        }
    }

    /** Up to three more collection rows of the client's app collections; calls during a load are ignored. */
    fun loadNextRow(client: String) {
        // A call made while rowJob is set returns at once.
        if (rowJob != null) return
        rowJob = viewModelScope.launch {
            // The collection list is fetched again on every call, but currentRow is kept, so the
            // rows continue from where the last load stopped.
            appCollections = repository.appCollection(client)
            repeat(ROWS_PER_LOAD) {
                // Once currentRow is past the last index the remaining repetitions do nothing;
                // example: 7 collections give rows 0 to 2, then 3 to 5, then 6 alone.
                if (currentRow <= appCollections.lastIndex) {
                    val collection = appCollections[currentRow++]
                    // A null video list becomes an empty row, which is still emitted.
                    val videos = repository.collectionVideos(collection.collection_id).videos ?: emptyList()
                    // With no buffer, emit waits until current collectors take the row, so rows go
                    // out one after another.
                    _dynamicVideos.emit(
                        DynamicRow(collection.title, collection.collection_id, MutableStateFlow(videos))
                    )
                }
            }
            // Cleared only after every row of this load is emitted, which lets the next call
            // start.
            rowJob = null
        }
    }

    /**
     * Sorted by date, newest favourite first.
     */
    private fun favoriteIds(): List<Int> =
        repository.favoriteProjects.sortedByDescending { it.date }.map { it.id }

    companion object {
        const val VIDEOS_ROW_LIMIT = 10
        const val POPULAR_PERIOD_DAYS = 7L
        const val ROWS_PER_LOAD = 3
    }
}

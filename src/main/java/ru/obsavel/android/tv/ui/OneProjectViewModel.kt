/*
 * Backs a screen for one project and its rubrics. loadProject publishes a project into
 * projectState, and rubricsPager turns each successful project into a fresh pager of rubrics.
 * loadRubric publishes a rubric and project id into rubricState, and rubrics pages that rubric's
 * videos. The WithViews flows combine those pages with viewItemsChannel and write saved watch
 * times onto the video objects themselves. The favourite flag is kept twice: as a plain Boolean
 * and wrapped in a LoadStatus. Both are updated together.
 */
package ru.obsavel.android.tv.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.model.tv.ChannelOneView
import ru.obsavel.android.dao.model.tv.OneTvProject
import ru.obsavel.android.dao.model.tv.ProjectVideo
import ru.obsavel.android.dao.model.tv.Rubric
import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.dao.storage.ChannelOneViewRepository
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.loader.OneRubricPagingSource
import ru.obsavel.android.tv.loader.RubricPagingSource
import ru.obsavel.android.util.Log

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class OneProjectViewModel @Inject constructor(
    private val repository: ChannelOneContentRepository,
    viewRepository: ChannelOneViewRepository
) : ViewModel() {

    val viewItemsChannel: StateFlow<List<ChannelOneView>> = viewRepository.viewItemsChannel

    private val _projectState = MutableStateFlow<LoadStatus<OneTvProject>>(LoadStatus.INIT)
    val projectState = _projectState.asStateFlow()

    /**
     * Computed once, at construction, from whatever projectState holds then. loadProject replaces
     * it later.
     */
    private val _favoriteProjectState =  MutableStateFlow(
        projectState.value.success()?.show?.let { repository.isFavoriteProject(it.id) } ?: false
    )
    val favoriteProjectState = _favoriteProjectState.asStateFlow()

    /** The favourite flag as the details screen reads it: Success once loadProject or a favourite call has set it. */
    private val _favoriteState = MutableStateFlow<LoadStatus<Boolean>>(LoadStatus.INIT)
    val favoriteState = _favoriteState.asStateFlow()

    /**
     * flatMapLatest drops the previous pager whenever projectState emits. A non-success status
     * yields an empty flow. cachedIn keeps the loaded pages across collectors for the life of the
     * view model.
     */
    val rubricsPager: Flow<PagingData<Rubric>> = projectState.flatMapLatest { status ->
        status.success()?.let { project ->
            Pager(PagingConfig(1, enablePlaceholders = false)) { RubricPagingSource(project, repository) }.flow
        } ?: emptyFlow()
    }
        .cachedIn(viewModelScope)

    // Applies the saved watch positions to the videos of each rubric
    val rubricWithViews =
        rubricsPager.combine(viewItemsChannel) { list, views ->
            list.map { rubric ->
                rubric.videos?.forEach { video ->
                    views.firstOrNull { it.id == video.id }?.let { video.position = it.getViewTime() }
                }
                // The same rubric object is returned after its videos are mutated, so the position
                // change shows up in any other holder of that object.
                rubric
            }
        }

    private val _rubricState = MutableStateFlow<LoadStatus<Pair<Rubric, Int>>>(LoadStatus.INIT)
    val rubricState = _rubricState.asStateFlow()

    @OptIn(ExperimentalCoroutinesApi::class)
    val rubrics: Flow<PagingData<ProjectVideo>> = rubricState.flatMapLatest { status ->

        status.success()?.let { rubric ->
            Pager(
                    PagingConfig(5, enablePlaceholders = false),
                ) { OneRubricPagingSource(rubric.second, rubric.first, repository, viewModelScope) }.flow
        } ?: emptyFlow()
    }.cachedIn(viewModelScope)

    /**
     * Runs again whenever either the page data or the watch list changes. If several entries share
     * an id, the first one wins.
     */
    val rubricsVideosWithViews = rubrics.combine(viewItemsChannel) { data, views ->
        data.map { video ->
            views.firstOrNull { it.id == video.id }?.let { video.position = it.getViewTime() }
            video
        }
    }

    /**
     * Does nothing until a loaded project has a show. The Boolean becomes whatever
     * repository.addFavoriteProject returns, ignoring its previous value.
     */
    fun addFavoriteProject() {
        _projectState.value.success()?.show?.let { show ->
            _favoriteProjectState.update {
                repository.addFavoriteProject(show.id)
            }
            _favoriteState.value = LoadStatus.Success(_favoriteProjectState.value)
        }
    }


    fun loadProject(projectId: Int?) {
        // A null id counts as not favourite. The flag is set synchronously, before the project
        // itself finishes loading.
        _favoriteProjectState.update {
            projectId?.let {
                repository.isFavoriteProject(projectId)
            } ?: false
        }
        _favoriteState.value = LoadStatus.Success(_favoriteProjectState.value)
        // The fetched project is wrapped in Success without a null check.
        viewModelScope.launch {
            _projectState.value = LoadStatus.Success(repository.getProject(projectId))
        }
    }

    fun loadRubric(projectId: Int, rubricId: Int) {
        viewModelScope.launch {
            // The log call also runs when no rubric matched, and then it logs null.
            repository.getProject(projectId)?.show?.rubrics?.find { it.id == rubricId }.also {
                Log.d("ItemViewClickedListener", it.toString())
            }?.also { rubric ->
                    rubric.collections?.forEach { repository.invalidateCollectionCache(it) }
                    _rubricState.value = LoadStatus.Success(Pair(rubric, projectId))
                } ?: run {
                // This is reached when the project, its show, its rubrics, or a rubric with this
                // id is missing.
                _rubricState.value = LoadStatus.Failure(NoSuchFieldError())
            }
        }
    }

}

/*
 * View model for a sport screen that exposes two streams. loadSports replaces a state flow with
 * shows that have an image, ordered by position. loadNextRow fetches the "smart_tv_sport"
 * collection list and emits up to three collection rows per call through a shared flow. currentRow
 * persists between calls, so successive calls page through the collections.
 */
package ru.obsavel.android.tv.ui.fragment.sport

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.obsavel.android.dao.api.AppCollection
import ru.obsavel.android.dao.model.tv.Show
import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.tv.ui.DynamicRow

@HiltViewModel
class SportViewModel @Inject constructor(
    private val repository: ChannelOneContentRepository
) : ViewModel() {

    private val _sportsState = MutableStateFlow<List<Show>>(emptyList())
    val sportsState: StateFlow<List<Show>> = _sportsState.asStateFlow()

    /**
     * Rows are emitted as they load, each carrying its own state flow of videos.
     */
    private val _dynamicVideos = MutableSharedFlow<DynamicRow>()
    val dynamicVideos: SharedFlow<DynamicRow> = _dynamicVideos.asSharedFlow()

    private var appCollections = emptyList<AppCollection>()

    private val mutex = Mutex()
    /**
     * Index of the next collection to load; it only grows, so no row is emitted twice. With seven
     * collections, calls load rows 0-2, then 3-5, then 6, then nothing.
     */
    private var currentRow = 0

    /**
     * Set while a paging run is active; calls made meanwhile are ignored, not queued.
     */
    private var job: Job? = null


    private suspend fun loadDynamicVideos(i: Int) {
        val collectionInfo = mutex.withLock {
            repository.collectionVideos(appCollections[i].collection_id)
        }
        // A null video list yields an empty row rather than a skipped one.
        val state = MutableStateFlow(collectionInfo.videos ?: emptyList())

        _dynamicVideos.emit(DynamicRow(appCollections[i].title, appCollections[i].collection_id, state))
    }

    fun loadNextRow() {
        if (job == null) {
            job = viewModelScope.launch {
                appCollections = repository.appCollection("smart_tv_sport")
                // Loads up to three further collection rows per call
                for (i in 0 until 3) {
                    if (currentRow <= appCollections.lastIndex) {
                        loadDynamicVideos(currentRow++)
                    }
                }
                job = null
            }
        }
    }

    fun loadSports() {
        viewModelScope.launch {
            _sportsState.value = repository.sports(_sportsState.value, 1)
                .filter { it.image.isNotEmpty() }
                .sortedBy { it.position }
        }
    }
}

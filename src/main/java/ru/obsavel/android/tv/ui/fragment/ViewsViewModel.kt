/*
 * Exposes the user's unfinished views to the TV UI as flows built from the authentication state
 * and two repositories: movie views and Channel One views. While logged in, both flows hide fully
 * viewed items and order the rest newest first. Otherwise they emit empty lists. The init block
 * reloads both repositories on each login or logout, and each settled change to the merged list
 * schedules a background update worker. Deletes and position updates run on the IO dispatcher and
 * go to whichever repository owns the item.
 */
package ru.obsavel.android.tv.ui.fragment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import ru.obsavel.android.AuthState
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.dao.model.tv.ChannelOneView
import ru.obsavel.android.dao.model.tv.DeletableCard
import ru.obsavel.android.dao.model.tv.MovieView
import ru.obsavel.android.dao.storage.ChannelOneViewRepository
import ru.obsavel.android.dao.storage.KinoContentRepository
import ru.obsavel.android.tv.recommendation.ViewsUpdateWorker

@HiltViewModel
class ViewsViewModel @Inject constructor(
    private val application: Application,
    private val repository: KinoContentRepository,
    private val userRepository: UserRepository,
    private val channelOneViewsRepository: ChannelOneViewRepository
) : AndroidViewModel(application) {

    /**
     * Sharing starts on the first collector and then keeps running in viewModelScope, so later
     * collectors get the latest list at once. Until the sources emit, the value is an empty list.
     */
    val movieViews: StateFlow<List<MovieView>> = combine(userRepository.authenticationState, repository.viewItemsFlow) { auth, list ->
        if (auth is AuthState.LOGIN) {
            list.filter { !it.isFullViewed() }.sortedByDescending { it.last_time }
        } else {
            emptyList()
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        emptyList()
    )

    /**
     * A cold flow, so each collector runs its own combine. The init block is one such collector.
     */
    val allViews: Flow<List<DeletableCard>> = combine(
        userRepository.authenticationState,
        channelOneViewsRepository.viewItemsChannel,
        repository.viewItemsFlow
    )   { auth, channel, list ->
        if (auth is AuthState.LOGIN) {
            (channel + list).sortedByDescending {
                // Newest first across both kinds: a movie with last_time 500 comes before a
                // Channel One item with timestamp 300. Any other card type gets key 0 and sinks to
                // the end.
                when(it) {
                    is MovieView -> it.last_time
                    is ChannelOneView -> it.timestamp
                    else -> 0L
                }
            }.filter{
                when(it) {
                    is MovieView -> !it.isFullViewed()
                    // Channel One items need more than a minute watched and must not be watched to the end
                    is ChannelOneView -> !it.isFullViewed() && it.view_time > 60 && it.video?.let { video -> it.getViewTime() < video.duration } ?: true
                    else -> true
                }
            }
        } else {
           emptyList<DeletableCard>()
        }
    }

    init {
        // Other authentication states leave the lists as they are.
        userRepository.authenticationState.onEach {
            if (it is AuthState.LOGIN || it is AuthState.LOGOUT) {
                loadAllViews()
            }
        }.launchIn(viewModelScope)
        // Waits until the merged list has been quiet for one second. With KEEP, a request is
        // dropped while an "updateSeen" job is still pending or running.
        allViews.debounce(1_000).onEach {
            val worker = OneTimeWorkRequest.Builder(ViewsUpdateWorker::class.java).build()
            WorkManager.getInstance(application)
                .enqueueUniqueWork("updateSeen", ExistingWorkPolicy.KEEP, worker)
        }.launchIn(viewModelScope)
    }

    fun deleteFromViews(viewId: String, itemId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val items = repository.viewItemsFlow.value + channelOneViewsRepository.viewItemsChannel.value
            // Movie views are searched first, so if both kinds share an id, the movie wins. If no
            // item matches, nothing is deleted.
            val item = items.firstOrNull{ it.id == itemId }
            if (item is MovieView) {
                repository.deleteViewItem(viewId, itemId)
            } else if (item is ChannelOneView) {
                channelOneViewsRepository.removeFromView(itemId.toString(), item.channelViewsType)
            }
        }
    }

    /** Sends the watched position (ms) of a movie episode, then reloads the movie views. */
    fun updateView(video: Video, position: Int) {
        if (video !is Episode) return
        // Non-episode videos return early. The reload after the update refreshes viewItemsFlow, so
        // movieViews and allViews emit the new position.
        viewModelScope.launch(Dispatchers.IO) {
            repository.updateViewItem(video, position.toLong())
            repository.viewItems()
        }
    }

    fun getChannelOneViewVideo(id: Int): Video? {
        // Reads only the current snapshot and does not wait for a load. It returns null if the id
        // is absent or the item has no video.
        return runBlocking { channelOneViewsRepository.viewItemsChannel.value.firstOrNull { it.id == id }?.video }
    }

    fun loadAllViews() {
        // Both loads are skipped unless Channel One authentication holds. When they run, the two
        // launches are independent, so either repository may update first.
        if (userRepository.isChannelOneAuthenticated()) {
            viewModelScope.launch(Dispatchers.IO) {
                repository.viewItems()
            }
            viewModelScope.launch(Dispatchers.IO) {
                channelOneViewsRepository.updateViewItemsChannel()
            }
        }
    }
}

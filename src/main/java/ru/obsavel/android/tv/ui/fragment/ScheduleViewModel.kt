/*
 * Keeps the list of current schedule items fresh, reloading every five minutes and on each
 * emission of the Orbit4reactive flow. Each reload clears the list, publishes the item airing now,
 * then appends sport items for the same moment.
 */
package ru.obsavel.android.tv.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import ru.obsavel.android.dao.api.Orbit4reactive
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.task.launchPeriodicAsync

@HiltViewModel
class ScheduleViewModel @Inject constructor(private val scheduleInteractor: ScheduleInteractor, private val isOrbit4StateFlow: Orbit4reactive) : ViewModel() {

    /**
     * Tracks the running reload so that a call arriving while it is active is dropped rather than
     * run in parallel.
     */
    private var updateJob: Job? = null

    /**
     * Milliseconds: 300,000 ms is five minutes.
     */
    private val UPDATE_INTERVAL = 300_000L

    private val _broadcasts: MutableStateFlow <List<ScheduleItem>> = MutableStateFlow(emptyList())
    val broadcasts: StateFlow <List<ScheduleItem>> = _broadcasts

    private val _sportBroadcasts: MutableStateFlow <List<ScheduleItem>> = MutableStateFlow(emptyList())
    val sportBroadcasts: StateFlow <List<ScheduleItem>> = _sportBroadcasts

    init {
        viewModelScope.launch {
            launchPeriodicAsync(UPDATE_INTERVAL) {
                loadBroadcasts()
            }
        }
        viewModelScope.launch {
            isOrbit4StateFlow.isOrbit4StateFlow().collect {
                loadBroadcasts()
            }
        }
    }

    fun loadBroadcasts() {
        if (updateJob == null || updateJob?.isActive == false) {
            updateJob = viewModelScope.launch {
                _broadcasts.value = listOf()
                val currentDate = Date()
                // Start is exclusive and end inclusive, so an item ending exactly now still
                // matches and one starting now does not.
                val news = scheduleInteractor.loadChannel().firstOrNull { currentDate > it.begin && currentDate <= it.end }
                _broadcasts.value = listOfNotNull(news)
                // Lets collectors see the single current item before the sport load.
                yield()
                val sports = scheduleInteractor.sportScheduleItems(currentDate)
                _broadcasts.value = listOfNotNull(news) + sports
            }
        }
    }
}

/*
 * Holds the TV schedule screen state: channel broadcasts, sport broadcasts taken straight from the
 * interactor, and a current date that drives a sport-on-air flag. On creation it passes a
 * five-minute interval to launchPeriodicAsync for both schedule loads, and it also reloads channel
 * broadcasts on every Orbit4 flow emission. The two load methods skip a request while their
 * previous job is still active.
 */
package ru.obsavel.android.tv.ui.fragment.schedule

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import ru.obsavel.android.dao.api.Orbit4reactive
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.task.launchPeriodicAsync

@HiltViewModel
class ScheduleViewModel @Inject constructor(
    private val scheduleInteractor: ScheduleInteractor,
    private val isOrbit4StateFlow: Orbit4reactive,
    @ApplicationContext private val applicationContext: Context
) : ViewModel() {
  private var updateBroadcastJob: Job? = null
  private var updateSportBroadcastJob: Job? = null
  private val UPDATE_INTERVAL = 5.minutes.inWholeMilliseconds
  private val _broadcasts = MutableStateFlow<List<ScheduleItem>>(emptyList())
  val broadcasts: StateFlow<List<ScheduleItem>> = _broadcasts
  val sportBroadcasts = scheduleInteractor.broadcasts
  private val _date = MutableStateFlow(Date())
  val date: StateFlow<Date> = _date

  // true while one of the sport broadcasts is on air at the current date
  val sportIcon: Flow<Boolean> = sportBroadcasts.combine(date) { sportBroadcasts, date ->
    sportBroadcasts.find {
      // Begin is inclusive and end exclusive, so an item ending exactly at the current date no
      // longer counts as on air.
      date >= it.begin && date < it.end
    } != null
  }

  init {
    viewModelScope.launch {
      launchPeriodicAsync(UPDATE_INTERVAL) {
        loadBroadcasts()
      }
    }
    viewModelScope.launch {
      launchPeriodicAsync(UPDATE_INTERVAL) {
        loadSportBroadcasts()
      }
    }

    viewModelScope.launch {
      isOrbit4StateFlow.isOrbit4StateFlow.collect {
        loadBroadcasts()
      }
    }
  }

  fun emitDate() {
    viewModelScope.launch {
      _date.emit(Date())
    }
  }


  fun loadBroadcasts() {
    // A call made during an active load is dropped, not queued.
    if (updateBroadcastJob?.isActive == true) {
      return
    }
    updateBroadcastJob = viewModelScope.launch {
      // Clearing first means collectors see an empty list until the new items arrive.
      _broadcasts.emit(emptyList())
      val dateNow = Date()
      // Only items whose end is at or after now are kept, so running and upcoming broadcasts stay.
      val items = scheduleInteractor.loadChannel().filter {
        dateNow <= it.end
      }
      yield()
      _broadcasts.emit(items)
    }
  }

  fun loadSportBroadcasts() {
    if (updateSportBroadcastJob?.isActive == true) {
      return
    }
    updateSportBroadcastJob = viewModelScope.launch {
      // Results reach the screen through scheduleInteractor.broadcasts, not through this job.
      scheduleInteractor.sportScheduleItems(applicationContext)
    }
  }

  /**
   * Unlike the load methods there is no job guard here, so each call starts another periodic date
   * update.
   */
  fun updateDate() {
    viewModelScope.launch {
      launchPeriodicAsync(UPDATE_INTERVAL) {
        _date.value = Date()
      }
    }
  }
}

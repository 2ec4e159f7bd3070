/*
 * Keeps the state of the TV schedule screen as StateFlows: seven broadcast-day slots, the
 * debounced selected slot, that slot's program rows, a loading flag and a header date and clock. A
 * selection goes from selectDate through a 150 ms debounce into ensureLoaded. ensureLoaded either
 * builds rows from a per-slot cache or launches one load per slot through loadForOffset and
 * buildRows. Two endless loops in viewModelScope keep the state current. One refreshes the
 * selected day every five minutes. The other ticks the header every minute and, when the 03:00
 * Moscow boundary passes, drops the cache and cancels loads before refetching.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import ru.obsavel.android.dao.api.ChannelOneApi
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.util.Log

@HiltViewModel
class TvProgramViewModel @Inject constructor(
    private val repository: ChannelOneContentRepository,
    private val channelOneApi: ChannelOneApi,
) : ViewModel() {

    companion object {
        const val TAG = "TvProgramVM"

        const val LIVE_PROGRESS_REFRESH_INTERVAL_MS = 5_000L
        /**
         * Five minutes, or 300 000 ms. This is the pause of the loop in the first init block that
         * calls refreshLiveState without historic days.
         */
        const val LIVE_REFRESH_INTERVAL_MS = 5 * 60 * 1_000L

        // Начало эфирных суток по московскому времени.
        const val BROADCAST_DAY_START_HOUR = 3
        const val BROADCAST_DAY_START_MINUTE = 0
    }

    /**
     * Moscow time sets the broadcast-day boundary, the slot dates, the header date and the API
     * time strings, so none of them follow the device zone.
     */
    private val msktz: TimeZone = TimeZone.getTimeZone("Europe/Moscow")

    private val dateLabelFmt = SimpleDateFormat("E, dd.MM", Locale("ru")).apply { timeZone = msktz }

    private val dayHeaderFmt = SimpleDateFormat("d MMMM, E", Locale("ru")).apply { timeZone = msktz }

    /**
     * No time zone is set, so program start times and the header clock are formatted in the
     * device's default zone.
     */
    private val clockFmt = SimpleDateFormat("HH:mm", Locale("ru"))

    /**
     * Also uses the default zone, which matches the plain Calendar that buildRows uses to detect
     * day changes.
     */
    private val dividerLabelFmt = SimpleDateFormat("d MMMM", Locale("ru"))
    /**
     * The Z pattern prints a numeric offset such as +0300, so request bounds carry the Moscow
     * offset explicitly.
     */
    private val apiTimeFmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale("ru")).apply {
        timeZone = msktz
    }

    /**
     * The minute loop in the second init block ticks this value, and days, headerDateText and
     * headerClockText all derive from it.
     */
    private val _headerNow = MutableStateFlow(Calendar.getInstance(msktz).time)

    /**
     * The ticked value is ignored. Each tick recomputes the slots from the current time. The
     * initial value is computed right away, so days.value is ready for init and ensureLoaded
     * before anyone subscribes.
     */
    val days: StateFlow<List<DaySlotUi>> = _headerNow
        .map {
            computeDays()

            }

        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), computeDays())

    // Сырой выбор даты; наружу отдаётся с дебаунсом 150 мс
    private val rawSelectedIndex = MutableStateFlow(1)
    /**
     * Index 1 is the slot with offset 0, the current broadcast day. The collector in init keeps
     * this flow subscribed.
     */
    val selectedDateIndex: StateFlow<Int> = rawSelectedIndex
        .debounce(150.milliseconds)
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 1)

    private val _rows = MutableStateFlow<List<TvProgramRow>>(emptyList())
    val rows: StateFlow<List<TvProgramRow>> = _rows.asStateFlow()

    /**
     * Offset of the day whose rows were last published. It stays null until a load succeeds for
     * the selected slot or rows come from the cache.
     */
    private val _loadedDayOffset = MutableStateFlow<Int?>(null)
    val loadedDayOffset: StateFlow<Int?> = _loadedDayOffset.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Schedules by slot index. Only successful loads fill it, and it is cleared when the broadcast
     * day changes.
     */
    private val cache = mutableMapOf<Int, List<ScheduleItem>>()
    /**
     * Holds at most one load job per slot index. ensureLoaded launches nothing new while a slot's
     * job is active.
     */
    private val inflight = mutableMapOf<Int, Job>()

    init {
        // Первичная загрузка сетки на сегодня.
        viewModelScope.launch { ensureLoaded(1) }

        // Все селекторные переключения проходят через debounce
        viewModelScope.launch {
            // The initial value 1 also reaches this collector. The in-flight check keeps it from
            // starting a second load of today while the first is still active.
            selectedDateIndex.collect { index ->
                ensureLoaded(index)
            }
        }

        viewModelScope.launch {
            while (true) {
                // The first refresh comes five minutes after creation, not at once.
                delay(LIVE_REFRESH_INTERVAL_MS.milliseconds)
                // Refetches only when today is selected. For other days it rebuilds rows from the
                // cache, so the ended and interactive flags follow the clock.
                refreshLiveState(includeHistoricDays = false)
            }
        }
    }

    val headerDateText: StateFlow<String> = _headerNow
        .map { dayHeaderFmt.format(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "")

    val headerClockText: StateFlow<String> = _headerNow
        .map { clockFmt.format(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "")

    init {
        viewModelScope.launch {
            // Раз в минуту обновляем время в шапке и при смене эфирных суток перезагружаем выбранный день.
            var prevDayShift = computeBroadcastDayShift()
            while (true) {
                val now = Calendar.getInstance(msktz).time
                _headerNow.value = now

                val nowDayShift = computeBroadcastDayShift()

                // Example: the first tick at or after 03:00 MSK turns -1 into 0. Slot 1 then
                // points to the current calendar date instead of the previous one.
                if (nowDayShift != prevDayShift) {
                    prevDayShift = nowDayShift
                    // Слоты теперь указывают на другие даты: сбрасываем кэш и незавершённые загрузки.
                    cache.clear()
                    // A cancelled job still runs its finally block, but it removes its map entry
                    // only if that entry is still its own. Clearing here empties the map at once.
                    inflight.values.forEach { it.cancel() }
                    inflight.clear()
                    // includeHistoricDays forces a refetch of whichever slot is selected, because
                    // its date has moved.
                    refreshLiveState(includeHistoricDays = true)
                }

                delay(60_000.milliseconds)
            }
        }
    }

    /**
     * Эфирные сутки начинаются в 03:00 MSK: до этого времени возвращает -1
     * (ещё идут предыдущие сутки), иначе 0.
     */
    private fun computeBroadcastDayShift(): Int {
        val cal = Calendar.getInstance(msktz)
        val minutesOfDay = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
        val boundaryMinutes = BROADCAST_DAY_START_HOUR * 60 + BROADCAST_DAY_START_MINUTE
        // At 02:59 MSK, 179 < 180 gives -1. At 03:00, 180 gives 0.
        return if (minutesOfDay < boundaryMinutes) -1 else 0
    }

    private fun computeDays(): List<DaySlotUi> {
        val shift = computeBroadcastDayShift()
        val items = mutableListOf<DaySlotUi>()

        // Offsets -1..5 make seven slots, and each slot's list index is its offset + 1.
        for (offset in -1..5) {
            val cal = Calendar.getInstance(msktz).apply {
                // Example: at 01:00 MSK the shift is -1, so offset 0 lands on the previous
                // calendar date, which is still the current broadcast day.
                add(Calendar.DAY_OF_YEAR, offset + shift)
            }

            val date = cal.time
            val label = when (offset) {
                -1 -> "ВЧЕРА"
                0 -> "СЕГОДНЯ"
                1 -> "ЗАВТРА"
                else -> dateLabelFmt.format(date)
            }
            items.add(DaySlotUi(offset, label))
        }
        return items
    }

    /**
     * force skips the cache but not an active in-flight job, so a caller that wants a fresh load
     * must first cancel and remove that job, as refreshLiveState does.
     */
    private fun ensureLoaded(index: Int, force: Boolean = false) {
        // Indexes outside the seven day slots are ignored. The cache and in-flight jobs are keyed
        // by slot index, not by date, so the broadcast day change at 03:00 MSK clears them.
        val day = days.value.getOrNull(index) ?: return

        if (!force) {
            val cached = cache[index]
            if (cached != null) {
                val rowsList = buildRows(cached)
                if (_rows.value != rowsList) {
                    _rows.value = rowsList
                }
                // Published even when the rows are unchanged, to mark which day the shown rows
                // belong to.
                _loadedDayOffset.value = day.offsetDays
                return
            }
        }

        val existing = inflight[index]
        if (existing != null && existing.isActive) return

        _isLoading.value = true
        val job = viewModelScope.launch {
            // Captured so finally can tell whether the map entry still belongs to this job after a
            // cancel-and-relaunch.
            val currentCoroutineJob = this.coroutineContext[Job]
            try {
                val list = loadForOffset(day.offsetDays)
                cache[index] = list // Кэшируем результат
                // Rows are published only if the slot is still selected when the load ends.
                // Otherwise the result just waits in the cache for the next selection.
                if (selectedDateIndex.value == index) {
                    val rowsList = buildRows(list)
                    if (_rows.value != rowsList) {
                        _rows.value = rowsList
                    }
                    _loadedDayOffset.value = day.offsetDays
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation ends the coroutine instead of being logged as a
                // failure.
                throw e
            } catch (e: Throwable) {
                // A failure leaves the cache and rows as they were, so selecting this slot again
                // retries the load.
                Log.w("", "[TvProgramVM] schedule load failed for offsetDays=${day.offsetDays}: ${e.message}")
            } finally {
                if (inflight[index] === currentCoroutineJob) {
                    inflight.remove(index)
                }
                // Recomputed from the jobs that remain, so one finished load does not clear the
                // flag while another slot is still loading.
                _isLoading.value = inflight.values.any { it.isActive }
            }
        }
        inflight[index] = job
    }

    fun selectDate(index: Int) {
        // Out-of-range indexes are dropped before they reach the debounce.
        if (index < 0 || index >= days.value.size) return
        // Просто отправляем значение, которое подхватится
        // коллектом с дебаунсом.
        rawSelectedIndex.value = index
    }

    /**
     * Загружает расписание для эфирных суток (с 03:00 до 03:00 MSK), соответствующих [offsetDaysFromNow].
     */
    private suspend fun loadForOffset(offsetDaysFromNow: Int): List<ScheduleItem> {
        val cal = Calendar.getInstance(msktz).apply {
            // Example: at 10:00 MSK with offset 1 and shift 0, the window runs from tomorrow 03:00
            // to the day after at 03:00, both written with +0300.
            add(Calendar.DAY_OF_YEAR, offsetDaysFromNow + computeBroadcastDayShift())
            set(Calendar.HOUR_OF_DAY, BROADCAST_DAY_START_HOUR)
            set(Calendar.MINUTE, BROADCAST_DAY_START_MINUTE)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val begin = apiTimeFmt.format(cal.time)
        cal.add(Calendar.DAY_OF_YEAR, 1)
        val end = apiTimeFmt.format(cal.time)

        val channels = repository.channels()
        // Only the first channel is used. With no channel or a null id, the day loads as an empty
        // list and is cached that way.
        val channelId = channels.firstOrNull()?.id?.toString() ?: ""
        if (channelId.isEmpty()) {
            return emptyList()
        }

        // getOrThrow turns a failed result into an exception, which ensureLoaded catches and logs.
        return channelOneApi.loadSchedule(
            channelId = channelId,
            beginAt = begin,
            endAt = end,
        ).getOrThrow()
    }

    private fun ScheduleItem.programToUi(): ProgramUi {
        // One timestamp serves the whole item, so its ended and interactive flags are judged at
        // the same instant.
        val nowDate = Date()
        return ProgramUi(
            id = id,
            timeText = clockFmt.format(begin),
            title = title.orEmpty(),
            posterUrl = posterOrCoverImage,
            ageText = age?.let { "${it.toInt()}+" },
            hasSubtitles = subTitles,
            isLive = isNow,
            hasInteractive = isInteractiveLabelAvailable(nowDate),
            isEnded = end.before(nowDate),
            hasDvr = attachment?.dvrStartFrom != null,
        )
    }

    /**
     * True only for active interactive items that have not started yet.
     */
    private fun ScheduleItem.isInteractiveLabelAvailable(nowDate: Date): Boolean =
        isInteractiveActive && nowDate.before(begin)

    private fun buildRows(items: List<ScheduleItem>): List<TvProgramRow> {
        if (items.isEmpty()) return emptyList()
        val sorted = items.sortedBy { it.begin }
        val dayCal = Calendar.getInstance()
        var prevDayKey = -1

        val result = mutableListOf<TvProgramRow>()

        for (item in sorted) {
            dayCal.time = item.begin
            // Year × 1000 + day of year gives one key per calendar day, since day of year never
            // exceeds 366.
            val dayKey = dayCal.get(Calendar.YEAR) * 1000 + dayCal.get(Calendar.DAY_OF_YEAR)
            // No divider goes before the first item. A divider goes before each item that starts a
            // new calendar day, such as after midnight inside the 03:00–03:00 window.
            if (prevDayKey != -1 && dayKey != prevDayKey) {
                val dividerTitle = dividerLabelFmt.format(item.begin)
                    .replaceFirstChar { c -> c.titlecase(Locale("ru")) }
                result += TvProgramRow.Divider(dayLabel = dividerTitle, afterProgramKey = "program-${item.id}")
            }
            prevDayKey = dayKey

            // Строка программы: UI-модель и исходный элемент расписания
            result += TvProgramRow.Program(ui = item.programToUi(), item = item)
        }
        return result
    }

    private fun refreshLiveState(includeHistoricDays: Boolean) {
        // Reads the debounced index, so a selection still inside the 150 ms debounce is not the
        // one refreshed.
        val selectedIndex = selectedDateIndex.value
        val selectedDay = days.value.getOrNull(selectedIndex) ?: return
        val shouldRefetchSelected = selectedDay.offsetDays == 0 || includeHistoricDays
        if (shouldRefetchSelected) {
            // The running job must be cancelled and removed first, or ensureLoaded would return
            // early on it even with force.
            inflight[selectedIndex]?.cancel()
            inflight.remove(selectedIndex)
            ensureLoaded(selectedIndex, force = true)
        } else {
            val cachedSelected = cache[selectedIndex]
            if (cachedSelected != null) {
                // Rebuilding recomputes isEnded and hasInteractive against the current time
                // without a network call.
                val rowsList = buildRows(cachedSelected)
                if (_rows.value != rowsList) {
                    _rows.value = rowsList
                }
            }
        }
    }

}

/*
 * Loads TV channel lists from the content repository and publishes them as state flows, one flow
 * per channel type. loadChannels fetches a time window, groups the results by type string, and
 * rearranges one type into a fixed grid before publishing it. reloadValvoroIfNeeded limits how
 * often that one type is reloaded, using a backoff after a stale schedule, a minimum gap between
 * attempts, and the job that is still running. getChannel turns a single lookup into a loading,
 * then success or failure, flow. Loading happens only when the configured country is "RU".
 */
package ru.obsavel.android.tv.ui.fragment.channels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.channel.ChannelType
import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.dao.model.tv.EmptyChannel
import ru.obsavel.android.dao.storage.KinoContentRepository
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.util.TimeUtil

@HiltViewModel
class ChannelViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val repository: KinoContentRepository,
) : ViewModel() {
    /**
     * Holds exactly valvoroRows * valvoroItemInRows entries in grid order, padded with
     * EmptyChannel; _vitrinatvRaw keeps the unpadded list in repository order.
     */
    private val _vitrinatv = MutableStateFlow<List<Channel>>(emptyList())
    val vitrinatv: StateFlow<List<Channel>> = _vitrinatv
    private val _vitrinatvRaw = MutableStateFlow<List<Channel>>(emptyList())
    val vitrinatvRaw: StateFlow<List<Channel>> = _vitrinatvRaw
    private val _pkvsChannels = MutableStateFlow<List<Channel>>(emptyList())
    val pkvsChannels: StateFlow<List<Channel>> = _pkvsChannels
    private val _amediateka = MutableStateFlow<List<Channel>>(emptyList())
    val amediateka: StateFlow<List<Channel>> = _amediateka

    /** Момент времени (в ms), до которого перезагрузка витрины откладывается, если её расписание устарело. */
    private var valvoroExpiredUntilMs: Long = 0

    /** Последний запуск перезагрузки (для backoff). */
    private var lastValvoroReloadMs: Long = 0

    /** Текущая задача перезагрузки, чтобы не запускать параллельно. */
    private var valvoroReloadJob: Job? = null

    fun loadChannels(
        vararg types: ChannelType
    ): Job {
        val job = Job()
        // Outside the RU region no coroutine is launched and a standalone Job with no work
        // attached is returned.
        if (!isRuRegion()) return job
        return viewModelScope.launch {
            // The requested window runs from 6 hours before now to 16 hours after, formatted by
            // TimeUtil.
            val from = TimeUtil.formatIsoDateTimeWithHourOffset(-6L)
            val to = TimeUtil.formatIsoDateTimeWithHourOffset(16L)
            val loaded = repository.channels(from, to, arrayOf(*types), emptyList())
            val grouped = loaded.groupBy { it.type }
            grouped.forEach { group ->
                val type = try {
                    // A null type becomes "", and any name that is not a ChannelType becomes null,
                    // so those groups reach the empty else branch and are dropped.
                    ChannelType.valueOf(group.key ?: "")
                } catch (e: Exception) {
                    null
                }
                when(type) {
                    ChannelType.valvoro_tv -> {
                        _vitrinatvRaw.value = group.value
                        // Актуальность расписания: если у всех каналов события уже в прошлом — витрина «протухла»
                        val now = System.currentTimeMillis()
                        val hasFreshSchedule = group.value.any { ch ->
                            ch.schedule.any { (it.end ?: 0L) > now }
                        }
                        // A null end counts as 0, so a channel with no ended-later event does not
                        // count as fresh; if none is fresh, reloads are blocked for 5 minutes from
                        // now.
                        valvoroExpiredUntilMs = if (hasFreshSchedule) 0L else now + EXPIRED_VALVORO_BACKOFF_MS
                        val target = mutableListOf<Channel>()
                        // Keeps the first 27 channels and fills any missing slot with
                        // EmptyChannel; channels past 27 are not shown.
                        repeat(valvoroRows * valvoroItemInRows) {
                            target.add(group.value.getOrNull(it) ?: EmptyChannel())
                        }
                        // Распределение по строкам: round-robin (0,3,6,... → row0, 1,4,7,... → row1, 2,5,8,... → row2)
                        val rows = target.windowed(valvoroItemInRows, valvoroItemInRows, true).map { it.toMutableList() }
                        val distributed = mutableListOf<Channel>()
                        repeat(valvoroRows * valvoroItemInRows) { i ->
                            val channel = rows[i % valvoroRows].removeFirstOrNull() ?: EmptyChannel()
                            distributed.add(channel)
                        }
                        _vitrinatv.value = distributed
                    }
                    // A type missing from this load leaves its flow with the previous value.
                    ChannelType.pkvs -> _pkvsChannels.value = group.value
                    ChannelType.amediateka -> _amediateka.value = group.value
                    else -> {}
                }

            }
        }
    }

    /**
     * Перезагружает витрину, если не действует отсрочка после устаревшего расписания,
     * перезагрузка уже не идёт и с прошлого запуска прошёл минимальный интервал.
     */
    fun reloadValvoroIfNeeded() {
        val now = System.currentTimeMillis()
        if (now < valvoroExpiredUntilMs) return
        if (valvoroReloadJob?.isActive == true) return
        if (now - lastValvoroReloadMs < VALVORO_RELOAD_MIN_GAP_MS) return
        // The timestamp is set before launching, so the 30 second gap counts from the attempt
        // rather than from its completion.
        lastValvoroReloadMs = now
        // Storing the job lets the isActive check above skip overlapping reloads.
        valvoroReloadJob = loadChannels(ChannelType.valvoro_tv)
    }

    /**
     * Builds a new formatter on each call and renders the instant in UTC with the Russian locale.
     */
    fun formatISOTimeDateTime(milliseconds: Long): String =
        SimpleDateFormat(TimeUtil.ISO_DATETIME_PATTERN, Locale("ru")).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(milliseconds))

    /**
     * The flow is cold, so each collection calls repository.channel again and emits Loading first.
     */
    fun getChannel(id: String):Flow<LoadStatus<Channel>> = flow {
        emit(LoadStatus.Loading)
        // A null lookup result becomes a failure carrying a NullPointerException, which is then
        // emitted as LoadStatus.Failure.
        var result: Result<Channel> = repository.channel(id)?.let {
            Result.success(it)
        }?: Result.failure(
            NullPointerException()
        )

        if (result.isSuccess) {
            emit(LoadStatus.Success(result.getOrThrow()))
        }
        if (result.isFailure) {
            result.exceptionOrNull()?.let { emit(LoadStatus.Failure(it)) }
        }

    }


    /**
     * The country must equal "RU" exactly, including case.
     */
    fun isRuRegion(): Boolean = settingsRepository.config.geo.country == "RU"

    companion object {
        /**
         * 5 minutes of backoff after an expired valvoro schedule.
         */
        const val EXPIRED_VALVORO_BACKOFF_MS = 300000L
        /**
         * Minimum 30 seconds between valvoro reload attempts.
         */
        const val VALVORO_RELOAD_MIN_GAP_MS = 30000L
        /**
         * Valvoro columns per row. The product with valvoroRows fixes the grid size at 27.
         */
        const val valvoroItemInRows = 9
        /**
         * Changing either grid constant changes how many slots are padded and how the output order
         * is interleaved.
         */
        const val valvoroRows = 3
    }

}

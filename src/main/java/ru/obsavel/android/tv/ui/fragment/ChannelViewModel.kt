/*
 * Loads TV channels, only for the RU region, and sorts them by type into three state flows for the
 * UI to collect. loadChannels starts a coroutine in viewModelScope that fetches channels for a
 * date window and groups them by their type string. Each group goes to its flow, and the valvoro
 * group is padded and reordered into a fixed grid first. getChannel is a separate cold flow that
 * reports the loading state of one channel.
 */
package ru.obsavel.android.tv.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.channel.ChannelType
import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.dao.model.tv.EmptyChannel
import ru.obsavel.android.dao.storage.KinoContentRepository
import ru.obsavel.android.dao.util.LoadStatus

@HiltViewModel
class ChannelViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val repository: KinoContentRepository,
) : ViewModel() {
    companion object {
        /**
         * Together these fix the valvoro grid at 3 rows of 9, which is 27 slots.
         */
        const val valvoroRows = 3
        const val valvoroItemInRows = 9
    }

    private val _vitrinatv = MutableStateFlow<List<Channel>>(emptyList())
    val vitrinatv: StateFlow<List<Channel>> = _vitrinatv

    private val _pkvsChannels = MutableStateFlow<List<Channel>>(emptyList())
    val pkvsChannels: StateFlow<List<Channel>> = _pkvsChannels

    private val _amediateka = MutableStateFlow<List<Channel>>(emptyList())
    val amediateka: StateFlow<List<Channel>> = _amediateka

    /**
     * When the configured country is not "RU", loadChannels does nothing and all three flows stay
     * empty lists.
     */
    private fun isRuRegion() = settingsRepository.config.geo.country == "RU"

    fun loadChannels(vararg channels: ChannelType) {
        if (isRuRegion()) {
            viewModelScope.launch {
                // formatISOTime keeps only the date, so the hour offsets change the day only
                // across midnight. At 03:00 dateFrom is the previous day, and at 10:00 dateTo
                // (02:00) is the next day.
                val dateFrom = formatISOTime(-6)
                val dateTo = formatISOTime(16)
                val loadedChannels =
                    repository.channels(dateFrom, dateTo, arrayOf(*channels), emptyList())

                val groupedChannels = loadedChannels.groupBy { it.type }
                groupedChannels.forEach { entries ->
                    val channelType = try {
                        // An unknown, empty or null type name makes valueOf throw. The catch turns
                        // that into null, so the group falls to the else branch and is dropped.
                        ChannelType.valueOf(entries.key ?: "")
                    } catch (e: Exception) {
                        null
                    }
                    when (channelType) {
                        ChannelType.valvoro_tv -> {
                            val programIndex = valvoroRows * valvoroItemInRows
                            // Cuts or pads the group to exactly 27 entries with EmptyChannel, then
                            // splits them into three mutable rows of nine.
                            val programs =
                                (0 until programIndex).map { index ->
                                    entries.value.getOrNull(index) ?: EmptyChannel()
                                }.chunked(valvoroItemInRows).map { c -> c.toMutableList() }
                            // Interleave the rows so that items are taken column by column
                            val sortedPrograms =
                                (0 until programIndex).map { index ->
                                    programs[index % valvoroRows].removeFirstOrNull() ?: EmptyChannel()
                                }
                            // Index i takes the next item of row i % 3, so inputs a0..a26 come out
                            // as a0, a9, a18, a1, a10, a19, …, a8, a17, a26.
                            _vitrinatv.value = sortedPrograms
                        }
                        ChannelType.pkvs -> {
                            _pkvsChannels.value = entries.value
                        }
                        ChannelType.amediateka -> {
                            _amediateka.value = entries.value
                        }
                        else -> {

                        }
                    }
                }
            }
        }
    }

    private fun formatISOTime(offsetHours: Long): String {
        val date = LocalDateTime.now()
        val newDate = date.plusHours(offsetHours)
        return newDate.format(DateTimeFormatter.ISO_DATE)
    }

    /**
     * Nothing runs until the flow is collected. Loading comes first, then exactly one Success or
     * Failure.
     */
    fun getChannel(id: String): Flow<LoadStatus<Channel>> = flow {
        emit(LoadStatus.Loading)
        val channel = repository.channel(id)
        val result = if (channel == null) {
            // A missing channel is reported as a Failure holding a NullPointerException, not as an
            // empty Success.
            Result.failure<Channel>(NullPointerException())
        } else {
            Result.success(channel)
        }
        if (result.isSuccess) {
            emit(LoadStatus.Success(result.getOrThrow()))
        }
        result.exceptionOrNull()?.let { error ->
            emit(LoadStatus.Failure(error))
        }
    }
}

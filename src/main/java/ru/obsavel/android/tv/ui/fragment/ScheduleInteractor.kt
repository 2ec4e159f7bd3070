/*
 * Loads the general and sport TV schedules through the content repository and finds the item
 * airing at a given date. A settings flag picks between the Orbit4 schedule and the first
 * channel's schedule. Sport lookups first fetch the sport channel list, which records each poster
 * in a shared map on ChannelOneApiClient, and then fetch each channel's schedule.
 */
package ru.obsavel.android.tv.ui.fragment

import java.util.Date
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.yield
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.ChannelOneApiClient
import ru.obsavel.android.dao.api.SportResponse
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.dao.model.tv.SportSchedule
import ru.obsavel.android.dao.storage.ChannelOneContentRepository

class ScheduleInteractor @Inject constructor(
    private val repository: ChannelOneContentRepository,
    private val settingsRepository: SettingsRepository,
) {

    suspend fun loadChannel(): List<ScheduleItem> {
        // When the flag is set, the channel list is never fetched.
        return if (settingsRepository.getOrbit4Stream()) {
            repository.scheduleOrbit4(emptyList())
        } else {
            val channels = repository.channels()
            // Yields between the two repository calls so the coroutine can be cancelled or let
            // other work run.
            yield()
            // Only the first channel's schedule is loaded. An empty channel list still reaches
            // schedule, with an empty id.
            val channelId = channels.firstOrNull()?.id?.toString().orEmpty()
            repository.schedule(channelId, emptyList())
        }
    }

    // Caches each sport channel's poster by channel id.
    suspend fun loadSportChannel(): SportResponse = repository.channelsSports().also {
        it.channels.forEach { channel ->
            ChannelOneApiClient.SPORT_THUMB_URL[channel.id.toString()] = channel.poster_url
        }
    }

    private suspend fun loadSportChannelSchedule(id: Int): SportSchedule {
        val sportResponse = loadSportChannel()
        val channel = sportResponse.channels.find { it.id - 1 == id }
        val sportData = repository.scheduleSportItem(id.toString())
        return SportSchedule(
            id,
            schedule = sportData,
        )
    }


    suspend fun findChannel(selectedDate: Date): ScheduleItem? {
        return loadChannel().firstOrNull { item ->
            val date = item.beginAcc ?: item.begin
            // The end is exclusive, so an item ending exactly at selectedDate does not match.
            // beginAcc, when present, overrides begin.
            date <= selectedDate && item.end > selectedDate
        }
    }

    // The sport item airing at the selected date, from any sport channel.
    suspend fun findSport(selectedDate: Date): ScheduleItem? = sportScheduleItems(selectedDate).firstOrNull { item ->
        (item.beginAcc ?: item.begin) <= selectedDate && item.end > selectedDate
    }

    suspend fun sportSchedule(id: Int): List<ScheduleItem> {
        // A null schedule gives an empty list.
        return loadSportChannelSchedule(id).schedule.orEmpty().sortedBy { it.begin }
    }

    // Items of all scheduled sport channels ending within seven days after the selected date.
    suspend fun sportScheduleItems(selectedDate: Date): List<ScheduleItem> {
        val channels = loadSportChannel().channels
        // Channels with neither a current nor a next item are skipped.
        return channels.filter { it.schedule_next_item != null || it.schedule_item != null }
            .map { channel ->
                sportSchedule(channel.id).onEach { it.posterChannel = channel.poster_url }
            }.flatten().filter { item ->
                selectedDate < item.end && item.end < Date(selectedDate.time + 7.toDuration(DurationUnit.DAYS).inWholeMilliseconds)
            }
    }

}

/*
 * Loads TV schedules from ChannelOneContentRepository and, for sports channels, builds one merged
 * list that is published on a StateFlow. On the sports path, sportScheduleItems fetches the sport
 * channels, then fetches and sorts each channel's schedule and tags its items with the channel id
 * and poster. It then deep-copies the items, keeps those ending within the next seven days, and
 * pairs regular broadcasts with overlapping no-commentary broadcasts of the same sport. Finally it
 * may schedule a worker before publishing. loadSportChannel also fills the shared SPORT_THUMB_URL
 * map as a side effect.
 */
package ru.obsavel.android.tv.ui.fragment.schedule

import android.content.Context
import com.google.gson.Gson
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.yield
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.Channel
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.dao.model.tv.SportSchedule
import ru.obsavel.android.dao.storage.ChannelOneContentRepository
import ru.obsavel.android.tv.util.UpdateBroadcastsWorker

@Singleton
class ScheduleInteractor @Inject constructor(
    val repository: ChannelOneContentRepository,
    val settingsRepository: SettingsRepository
) {

    /**
     * Only sportScheduleItems writes this flow, and getNextScheduleItem reads it by default.
     */
    private val _broadcasts = MutableStateFlow<List<ScheduleItem>>(emptyList())
    val broadcasts: StateFlow<List<ScheduleItem>> = _broadcasts

    /**
     * Keyed by the channel id as a string and filled from every channel in the response, not only
     * sports ones; entries are overwritten but never removed.
     */
    var SPORT_THUMB_URL: HashMap<String, String> = hashMapOf()

    suspend fun loadChannel(): List<ScheduleItem> {
        val channels = repository.channels()
        // The suspension point lets cancellation take effect between the two repository calls.
        yield()
        val channel = channels.firstOrNull()
        // With no channels, an empty id is passed on rather than failing here.
        return repository.schedule(channel?.id?.toString().orEmpty(), emptyList())
    }

    suspend fun loadChannelForRange(dateStart: Date, dateEnd: Date): List<ScheduleItem> {
        val channels = repository.channels()
        yield()
        val channel = channels.firstOrNull()
        return repository.schedule(channel?.id?.toString().orEmpty(), dateStart, dateEnd, emptyList())
    }

    suspend fun loadSportChannel(): List<Channel> {
        val response = repository.channelsSports(useMocks = false)
        response.channels.forEach { channel ->
            SPORT_THUMB_URL[channel.id.toString()] = channel.poster_url
        }
        return response.channels.filter { it.stream_type == "sports" }
    }

    /**
     * Each call fetches the sport channel list again, which also refreshes SPORT_THUMB_URL; the
     * schedule is requested by the id as a string.
     */
    private suspend fun loadSportChannelSchedule(id: Int): SportSchedule {
        val channel = loadSportChannel().find { it.id - 1 == id }
        return SportSchedule(
            id,
            repository.scheduleSportItem(channelId = "$id"),
        )
    }

    suspend fun sportSchedule(id: Int): List<ScheduleItem>  {
        // A null schedule yields an empty list; otherwise items come back ordered by begin.
        return loadSportChannelSchedule(id).schedule?.sortedBy { it.begin }.orEmpty()
    }

    suspend fun sportScheduleItems(context: Context, date: Date = Date(), schedulingEnabled: Boolean = true): List<ScheduleItem> {
        return sportScheduleItems(context = context, channels = loadSportChannel(), date, schedulingEnabled = schedulingEnabled)
    }

    suspend fun sportScheduleItems(context: Context, channels: List<Channel>, date: Date = Date(), schedulingEnabled: Boolean = true): List<ScheduleItem> {
        // The channel id and poster are stamped onto the fetched items before copying, so the
        // copies carry them too.
        var scope = channels.map {
                    val list = sportSchedule(it.id)
                    list.forEach { scheduleItem ->
                        scheduleItem.channelId = it.id
                        scheduleItem.posterChannel = it.poster_url
                    }
                    list
                }.flatten().map {
                    // Later linking writes noCommentaryItem onto these copies rather than onto the
                    // objects that sportSchedule returned.
                    copyInstance(it, ScheduleItem::class.java)
                }.filter {
                    // Keeps items with date < end < date + 7 days, so an item already in progress
                    // stays. For date Monday 10:00, an item ending at Monday 10:00 or at the next
                    // Monday 10:00 is dropped.
                    date < it.end && it.end < Date(date.time + 7.toDuration(DurationUnit.DAYS).inWholeMilliseconds)
                }.sortedBy { it.begin }
        scope = linkNoCommentaryItems(scope)
        getNextScheduleItem(scope)?.let {
            if (schedulingEnabled) {
                UpdateBroadcastsWorker.scheduleNextWorker(context, it)
            }
        }
        // Publishing happens after worker scheduling, and the same list is returned.
        _broadcasts.update { scope }
        return scope
    }

    /**
     * Returns the first item, in list order, whose begin is strictly before date. On a list sorted
     * by begin, this is the earliest item if it has already started, otherwise null.
     */
    fun getNextScheduleItem(list: List<ScheduleItem> = broadcasts.value, date: Date = Date()): ScheduleItem? {
        for (i in list) {
            if (i.begin < date) return i
        }
        return null
    }

    // Deep copy through a JSON round trip
    private fun <T> copyInstance(obj: T, clazz: Class<T>): T {
        return Gson().run { fromJson(toJson(obj), clazz) }
    }

    /**
     * A no-commentary item can be attached to several regular items. Only those matched by none
     * remain as top-level entries, and the result is re-sorted by begin.
     */
    private fun linkNoCommentaryItems(items: List<ScheduleItem>): List<ScheduleItem> {
        val noCommentaryItems = items.filter(::isNoCommentaryItem)
        val regularItems = items.filterNot(::isNoCommentaryItem)
        val matchedNoCommentaryIds = mutableSetOf<Int>()

        regularItems.forEach { item ->
            val noCommentary = selectNoCommentaryItem(item, noCommentaryItems)
            // Set even when null, which clears any earlier link on the item.
            item.noCommentaryItem = noCommentary
            if (noCommentary != null) {
                matchedNoCommentaryIds.add(noCommentary.id)
            }
        }

        val standaloneNoCommentaryItems = noCommentaryItems.filterNot { it.id in matchedNoCommentaryIds }
        return (regularItems + standaloneNoCommentaryItems).sortedBy { it.begin }
    }

    private fun isNoCommentaryItem(item: ScheduleItem): Boolean {
        val title = item.title.orEmpty()
        // A null title counts as a regular item.
        return title.contains(NO_COMMENTARY_MARKER, ignoreCase = true)
    }

    private fun selectNoCommentaryItem(item: ScheduleItem, candidates: List<ScheduleItem>): ScheduleItem? {
        var selected: ScheduleItem? = null
        for (candidate in candidates) {
            if (candidate.id == item.id) continue
            // Sports must share an id, and two null sports count as equal.
            if (candidate.sport?.id != item.sport?.id) continue
            if (!hasOverlap(item, candidate)) continue

            if (selected == null || isBetterNoCommentaryCandidate(item, candidate, selected)) {
                selected = candidate
            }
        }
        return selected
    }

    private fun hasOverlap(item: ScheduleItem, candidate: ScheduleItem): Boolean {
        // Strict bounds, so back-to-back slots such as 10:00–12:00 and 12:00–13:00 do not overlap.
        return candidate.begin < item.end && candidate.end > item.begin
    }

    private fun fullyCovers(item: ScheduleItem, candidate: ScheduleItem): Boolean {
        return candidate.begin <= item.begin && candidate.end >= item.end
    }

    private fun overlapDurationMs(item: ScheduleItem, candidate: ScheduleItem): Long {
        val start = maxOf(item.begin.time, candidate.begin.time)
        val end = minOf(item.end.time, candidate.end.time)
        return (end - start).coerceAtLeast(0L)
    }

    /**
     * Ranks by full coverage first, then longer overlap, then earlier begin, then lower id. For an
     * item at 10:00–12:00, a candidate at 9:00–12:00 beats one at 10:05–12:00, because it covers
     * the item and overlaps 120 minutes against 115.
     */
    private fun isBetterNoCommentaryCandidate(
        item: ScheduleItem,
        candidate: ScheduleItem,
        currentBest: ScheduleItem
    ): Boolean {
        val candidateCovers = fullyCovers(item, candidate)
        val currentBestCovers = fullyCovers(item, currentBest)
        if (candidateCovers != currentBestCovers) return candidateCovers

        val candidateOverlap = overlapDurationMs(item, candidate)
        val currentBestOverlap = overlapDurationMs(item, currentBest)
        if (candidateOverlap != currentBestOverlap) return candidateOverlap > currentBestOverlap

        if (candidate.begin != currentBest.begin) return candidate.begin < currentBest.begin
        return candidate.id < currentBest.id
    }

    companion object {
        const val USE_MOCK_SPORT_SCHEDULE = false
        const val NO_COMMENTARY_MARKER = "без комментари"
    }
}

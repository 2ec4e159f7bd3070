/*
 * Fetches a program guide from a URL through Retrofit, works out which program is airing by a
 * server-adjusted clock, and reports changes to listeners. firstOnceRequest fetches once, applies
 * the result, then starts a loop that reapplies that same response at a fixed interval.
 * startEpgApiRequestLoop refetches at its own interval and restarts that loop with each non-null
 * response. Programs, the current program, ads, TVIS URL, tracking and the clock shift live in
 * fields written by these IO coroutines. releaseEpgProvider cancels both loops and the scope.
 */
package ru.welsavia.channelone.tv1player.epg

import com.google.gson.stream.MalformedJsonException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.api.EpgApi
import ru.welsavia.channelone.tv1player.api.entries.AdPositionEntry
import ru.welsavia.channelone.tv1player.api.entries.Tracking
import ru.welsavia.channelone.tv1player.api.entries.TvisEntry
import ru.welsavia.channelone.tv1player.entities.EpgProgramData
import ru.welsavia.channelone.tv1player.epg.mapper.EpgMapper
import ru.welsavia.channelone.tv1player.epg.model.ClientProgram
import ru.welsavia.channelone.tv1player.epg.model.Epg
import ru.welsavia.channelone.tv1player.epg.model.EpgInitialData
import ru.welsavia.channelone.tv1player.epg.model.EpgResponse
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.HttpRequestException
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.awaitResponse
import java.util.Date
import kotlin.coroutines.CoroutineContext

/**
 * Scope owner for the fetch and refresh loops; getters return whatever the latest refresh stored.
 */
internal class EpgProvider(
    val epgInitialData: EpgInitialData,
    var epgListener: InternalEpgListener,
    val epgApiListener: EpgApiListener,
    val retrofit: Retrofit
) : CoroutineScope {
    /**
     * A SupervisorJob keeps one failing child from cancelling its sibling loop; cancelling it in
     * releaseEpgProvider stops every coroutine launched here.
     */
    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    private var refreshEpgConfigJob: Job? = null
    private var refreshJob: Job? = null
    /**
     * Milliseconds added to device time to approximate server time; set on each successful fetch.
     */
    private var timestampShift = 0L
    private var programs = listOf<Program>()
    private var currentProgram: Program? = null
    private var currentAds: List<AdPositionEntry>? = null
    private var currentTvisEntry: String? = null
    private var currentTracking: Tracking? = null

    /**
     * Returns null on any failure, so callers treat a failed fetch like an empty one. HTTP and
     * JSON parse errors are reported to epgApiListener, while other exceptions are only logged.
     */
    private suspend fun getEpgResponseData(): EpgResponse? {
        return try {
            val noninterceptedApi: EpgApi = retrofit.create(EpgApi::class.java)
            val response = noninterceptedApi.getEpg(epgInitialData.url).awaitResponse()

            Loggi.d("EPG_GET task completed")

            // Offset of the server's Date header from the device clock, e.g. device 12:00:05 and
            // server 12:00:00 gives a shift of -5000 ms. With no header, both sides are "now" and
            // the shift is about zero.
            timestampShift = (response.headers().getDate(DATE_HEADER_NAME) ?: Date()).time - Date().time

            response.body()
        } catch (e: HttpRequestException) {
            Loggi.w("Epg response has http error")
            epgApiListener.onEpgApiRequestHttpErrorCode(e.code, epgInitialData.url, e)
            null
        } catch (e: MalformedJsonException) {
            Loggi.w("Epg response parse error. ${e.message}")
            epgApiListener.onEpgApiParseResponseError(epgInitialData.url, e)
            null
        } catch (e: Exception) {
            Loggi.w("Epg is unavailable", e)
            null
        }
    }

    /**
     * Re-derives current program, ads, TVIS URL and tracking from one response. It can run many
     * times on the same response, since the current program depends on the clock.
     */
    private suspend fun refreshEpgData(epgResponse: EpgResponse?) =
        withContext(Dispatchers.IO) {
            if (epgResponse == null || epgResponse.programmes == null) {
                Loggi.w("Epg response is empty")
                return@withContext
            }

            // Each programme is mapped with the response's id and default poster URL.
            val programsData = epgResponse.programmes.map {
                EpgMapper.mapProgram(it, epgResponse.id, epgResponse.defaultPosterUrl)
            }
            val programs = programsData.map { it.program }

            // Compared before the field is overwritten, so the listener learns whether the list
            // actually changed.
            val isPlaylistChanged = isProgramsChanged(this@EpgProvider.programs, programs)
            this@EpgProvider.programs = programs
            epgListener.onProgramsUpdate(programs, isPlaylistChanged)

            val epgData = EpgMapper.map(epgResponse, programs)
            val timestamp = Date().time + timestampShift
            Loggi.d("EPG_TIMESTAMP $timestamp")

            val dataProgram = findCurrentProgram(epgData.epg, timestamp)
            // An empty result during a schedule gap is not reported, and currentProgram keeps its
            // last non-empty value.
            if (currentProgram != dataProgram && !dataProgram.isEmptyProgram()) {
                Loggi.d("EPG newProgramStarted, old = ${currentProgram?.title}, new = ${dataProgram.title}")
                currentProgram = dataProgram
                epgListener.newProgramStarted(dataProgram)
            }

            // A selected VOD program overrides the live one for the ad, TVIS and tracking lookups
            // below.
            val chosenProgram: Program? = if (!selectedVodProgram.isEmptyProgram()) selectedVodProgram else currentProgram

            val actualAds = findActualAds(epgData.adPositions, programsData, chosenProgram)
            currentAds = actualAds

            val actualTvisEntry = findActualTvisServer(epgData.tvisEntries, programsData, chosenProgram)
            // Only the first entry's URL is used; it is null when the list is null or empty.
            val tvisUrl = actualTvisEntry?.firstOrNull()?.tvisUrl

            // Fires only on a change, including a change to or from null.
            if (tvisUrl != currentTvisEntry) {
                currentTvisEntry = tvisUrl
                epgListener.onTvisUrlChanged()
            }

            val actualTracking = findActualTracking(epgData.tracking, programsData, chosenProgram)
            currentTracking = actualTracking

            Loggi.d("EPG_REFRESH task completed")
        }

    /**
     * Order-sensitive: the same programs in a different order count as a change. Only id, period
     * times and the VOD/DVR flags are compared, so a title change alone returns false.
     */
    private fun isProgramsChanged(oldPrograms: List<Program>, newPrograms: List<Program>): Boolean {
        if (oldPrograms.size != newPrograms.size) return true

        for (index in newPrograms.indices) {
            val oldProgram = oldPrograms[index]
            val newProgram = newPrograms[index]

            if (newProgram.programId != oldProgram.programId ||
                newProgram.period.startTime != oldProgram.period.startTime ||
                newProgram.period.endTime != oldProgram.period.endTime ||
                newProgram.isVodEnabled != oldProgram.isVodEnabled ||
                newProgram.isDvrEnabled != oldProgram.isDvrEnabled
            ) return true
        }
        return false
    }

    /**
     * Returns an empty program until a refresh has found a non-empty one.
     */
    fun getCurrentProgram(): Program = currentProgram ?: Program.emptyProgram()

    fun getCurrentVodProgram(): Program = selectedVodProgram

    fun setCurrentVodProgram(program: Program) {
        selectedVodProgram = program
    }

    fun getCurrentAd(): List<AdPositionEntry>? = currentAds

    fun getCurrentTracking(): Tracking? = currentTracking

    fun getCurrentTvisUrl() = currentTvisEntry

    fun getCurrentClientProgram(): ClientProgram = getCurrentProgram().toClientProgram()

    fun getEpgPrograms() = programs.map { it.toClientProgram() }

    /**
     * Same half-open interval as findCurrentProgram: for a program from 100 to 200, second 200
     * falls outside it.
     */
    fun getProgramByTimestampSec(timestampSec: Long) = programs.firstOrNull { program ->
        program.period.startTime <= timestampSec && program.period.endTime > timestampSec
    } ?: Program.emptyProgram()

    /**
     * Returns null when no program has that id.
     */
    fun getProgramById(programId: String) = programs.firstOrNull { it.programId == programId }

    fun getVodPrograms(domain: String, apiMustacheResolver: ApiMustacheResolver): List<Program> {
        // Period times are compared in seconds, so wall-clock millis are divided by 1000. Only
        // programs that have already ended are kept, except the current one, which is added below.
        val playlist = programs.filter {
            (System.currentTimeMillis() / 1000) >= it.period.endTime && it.programId != currentProgram?.programId
        }.toMutableList()

        // The filtered list holds the same Program objects as programs, so setting balancer
        // changes their vod in place.
        for (program in playlist) {
            if (program.isVodEnabled) {
                program.vod?.let {
                    it.balancer = apiMustacheResolver.createValidUrl(
                        apiMustacheResolver.resolveProgrammeId(domain, program.programId)
                    )
                }
            }
        }

        // The running program is appended last, as a copy whose vod is marked as the live stream
        // (the list's live row). The stored current program is not changed.
        currentProgram?.let {
            val currentProgramAsVod = it.copy(
                vod = it.vod?.copy(
                    isLiveStream = true
                )
            )
            playlist.add(currentProgramAsVod)
        }

        return playlist
    }

    /**
     * With no program, the guide-wide entries are returned. Otherwise the entries of the program
     * with the same programId are used, falling back to the guide-wide list when it has none.
     */
    private fun findActualAds(
        adPositionEntries: List<AdPositionEntry>?,
        programsData: List<EpgProgramData>,
        program: Program?
    ): List<AdPositionEntry>? {
        if (program == null) return adPositionEntries

        return programsData.find { internalProgram ->
            internalProgram.program.programId == program.programId
        }?.adPositions ?: adPositionEntries
    }

    private fun findActualTracking(
        tracking: Tracking?,
        programsData: List<EpgProgramData>,
        program: Program?
    ): Tracking? {
        // Matching here, and in findActualTvisServer, uses == on the whole Program, so it is
        // stricter than the programId match used for ads.
        if (program == null) return tracking

        return programsData.find { internalProgram ->
            internalProgram.program == program
        }?.tracking ?: tracking
    }

    private fun findActualTvisServer(
        tvisEntries: List<TvisEntry>?,
        programsData: List<EpgProgramData>,
        program: Program?
    ): List<TvisEntry>? {
        if (program == null) return tvisEntries

        return programsData.find { internalProgram ->
            internalProgram.program == program
        }?.tvisEntries ?: tvisEntries
    }

    private fun findCurrentProgram(epg: Epg, timestamp: Long): Program {
        // For example, 12_345_678 ms gives second 12_345.
        val timestampSec = timestamp / 1000

        // A program runs from its start second up to, not including, its end second.
        return epg.programs.find {
            (it.period.startTime <= timestampSec) && (it.period.endTime > timestampSec)
        } ?: Program.emptyProgram()
    }

    /**
     * Does nothing for an empty URL. The loop waits before its first fetch, because
     * firstOnceRequest does the initial one.
     */
    fun startEpgApiRequestLoop() {
        if (epgInitialData.url.isEmpty()) return

        // Cancels any previous loop so repeated calls never run two fetch loops at once.
        refreshEpgConfigJob?.cancel()
        refreshEpgConfigJob = launch(Dispatchers.IO) {
            while (isActive) {
                // The value goes straight to delay, which takes milliseconds.
                delay(epgInitialData.epgApiRequestRepeatSec)
                val epgData = getEpgResponseData()
                // A null response returns early, so the existing refresh loop keeps running on the
                // older data.
                startAsyncRefreshEpgDataLoop(epgData)
            }
        }
    }

    /**
     * Reapplies one response at each interval, letting the current program advance with the clock
     * without a new fetch.
     */
    private fun startAsyncRefreshEpgDataLoop(epgData: EpgResponse?) {
        if (epgData == null) return

        // Replaces the loop that was running on the previous response.
        refreshJob?.cancel()
        refreshJob = launch(Dispatchers.IO) {
            while (isActive) {
                refreshEpgData(epgData)
                delay(epgInitialData.epgRefreshRepeatSec)
            }
        }
    }

    /**
     * Suspends until the first refresh has been applied; the repeating refresh then continues in
     * the background.
     */
    suspend fun firstOnceRequest() = withContext(Dispatchers.IO) {
        if (epgInitialData.url.isEmpty()) return@withContext

        val epgData = getEpgResponseData()
        refreshEpgData(epgData)
        startAsyncRefreshEpgDataLoop(epgData)
    }

    fun releaseEpgProvider() {
        Loggi.d("Release epg provider")
        refreshEpgConfigJob?.cancel()
        refreshJob?.cancel()
        // Once the parent job is cancelled, later launches in this scope start already cancelled,
        // so the provider cannot be restarted.
        job.cancel()
    }

    companion object {
        /**
         * Both values are in milliseconds: 10 seconds and 5 minutes when passed to delay.
         */
        const val DEFAULT_EPG_REFRESH_PERIOD = 10000L
        const val DEFAULT_API_REFRESH_PERIOD = 300000L

        const val DATE_HEADER_NAME = "date"

        /**
         * A single companion field shared by every EpgProvider instance; refreshEpgData reads it
         * to pick the program for ads, TVIS and tracking.
         */
        var selectedVodProgram: Program = Program.emptyProgram()
    }
}

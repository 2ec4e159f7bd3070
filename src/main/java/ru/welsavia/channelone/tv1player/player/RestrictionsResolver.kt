/*
 * Polls the restrictions in a loop tied to its own job and checks the current stream time against
 * them, telling the listener only when the outcome switches between allowed and restricted.
 * startObserveRestrictions and stopObserveRestrictions start and cancel the loop.
 * setStreamTimeStamp may be called at any time to resync the clock, and it checks again at once.
 */
package ru.welsavia.channelone.tv1player.player

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.welsavia.channelone.tv1player.player.model.GeoInfo
import ru.welsavia.channelone.tv1player.player.model.Restriction
import ru.welsavia.channelone.tv1player.player.model.mapper.RestrictionDataMapper
import ru.welsavia.channelone.tv1player.util.RestrictionsRepository

/** The player, told when broadcasting stops being allowed and when it is allowed again. */
internal interface RestrictionsListener {

    fun startRestriction()

    fun startMainVideo()
}

/**
 * Asks [restrictionsRepository] for the broadcasting restrictions every [refreshPeriod] ms and holds them against
 * the stream's time ([setStreamTimeStamp]; between two timestamps it goes on with the clock): where a restriction
 * covers that time and does not allow broadcasting, or not in [geoInfo]'s country or region, [listener] starts the
 * restriction, and once that time is allowed again, the main video.
 */
internal class RestrictionsResolver(
    private val listener: RestrictionsListener,
    private val refreshPeriod: Long,
    private val restrictionsRepository: RestrictionsRepository?,
    private val geoInfo: GeoInfo,
) : CoroutineScope {

    /**
     * A SupervisorJob, so a failing child does not cancel the job itself, which later loops reuse.
     */
    private val job = SupervisorJob()

    /**
     * The main dispatcher, so the loop's state updates and listener calls run on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private var restrictions = emptyList<Restriction>()
    /**
     * Wall clock minus stream time; it stays 0 until the first timestamp, so checks use the wall
     * clock until then.
     */
    private var streamDelta = 0L
    var isRestricted = false
        private set

    fun startObserveRestrictions() {
        // Cancels any running loop first, so repeated calls never leave two loops polling.
        job.cancelChildren()
        launch {
            while (isActive) {
                // The fetch runs on IO; a null repository or a null result keeps the previous
                // list, and the check still runs.
                withContext(Dispatchers.IO) { restrictionsRepository?.restrictionsResult() }?.let {
                    restrictions = RestrictionDataMapper.mapApiResultToRestriction(it).restrictions
                }
                checkRestrictions()
                delay(refreshPeriod)
            }
        }
    }

    fun stopObserveRestrictions() {
        job.cancelChildren()
    }

    fun setStreamTimeStamp(timestamp: Long) {
        // Example: wall clock 10000 and stream timestamp 7000 give a delta of 3000, so a check
        // five seconds later looks at 12000.
        streamDelta = System.currentTimeMillis() - timestamp
        checkRestrictions()
    }

    private fun checkRestrictions() {
        val timestamp = System.currentTimeMillis() - streamDelta
        // Only the first restriction whose half-open range [beginTs, endTs) holds the time counts;
        // when none holds it, the time is allowed.
        val isAllowed = restrictions.firstOrNull { timestamp >= it.beginTs && timestamp < it.endTs }?.let {
            it.broadcastingAllowed && isAllowed(it.allowedCountries, it.forbiddenCountries, geoInfo.country) &&
                isAllowed(it.allowedGeo, it.forbiddenGeo, geoInfo.geo)
        } ?: true
        // Acts only on a change: being allowed while not restricted, or disallowed while already
        // restricted, returns here.
        if (isAllowed != isRestricted) return
        isRestricted = !isAllowed
        if (isRestricted) listener.startRestriction() else listener.startMainVideo()
    }

    /** As the geo-block's rule: the allow-list, when it has entries, holds [place], and the forbid-list doesn't. */
    private fun isAllowed(allowed: List<String>, forbidden: List<String>, place: String) =
        (allowed.isEmpty() || allowed.contains(place)) && !forbidden.contains(place)
}

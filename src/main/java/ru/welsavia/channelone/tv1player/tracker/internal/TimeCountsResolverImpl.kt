/*
 * Splits wall-clock time into one counter per player state: each state change first adds the
 * milliseconds since the last change to the counter of the state being left, then switches state.
 * currentState and lastChangeTimestamp are the shared cursor that every commit reads and moves
 * forward. beforeBufferingState remembers which state to return to when buffering ends.
 * getTimerValues() commits the running interval before reading, so the report includes time up to
 * the call, and resetTimer, resetAll and release clear counters for the next report.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

import ru.welsavia.channelone.tv1player.tracker.internal.model.TimerState
import ru.welsavia.channelone.tv1player.tracker.internal.model.TimerState.AD
import ru.welsavia.channelone.tv1player.tracker.internal.model.TimerState.BACKGROUND
import ru.welsavia.channelone.tv1player.tracker.internal.model.TimerState.BLACKOUT
import ru.welsavia.channelone.tv1player.tracker.internal.model.TimerState.BUFFERING
import ru.welsavia.channelone.tv1player.tracker.internal.model.TimerState.INIT_BEFORE_STREAM_REQUEST
import ru.welsavia.channelone.tv1player.tracker.internal.model.TimerState.INIT_BEFORE_STREAM_START
import ru.welsavia.channelone.tv1player.tracker.internal.model.TimerState.MAIN_CONTENT
import ru.welsavia.channelone.tv1player.tracker.internal.model.TimerState.PAUSED
import ru.welsavia.channelone.tv1player.url.Mustache
import ru.welsavia.channelone.tv1player.util.Loggi
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.roundToInt

internal class TimeCountsResolverImpl : TimeCountsResolver {
    private val initBeforeStreamRequest = AtomicLong(0L)
    private val initBeforeStreamStart = AtomicLong(0L)
    private var currentState: TimerState = INIT_BEFORE_STREAM_REQUEST
    private var beforeBufferingState: TimerState = INIT_BEFORE_STREAM_REQUEST
    /**
     * Set at construction, so time before the first event counts toward
     * INIT_BEFORE_STREAM_REQUEST.
     */
    private var lastChangeTimestamp: Long = System.currentTimeMillis()

    private val bufferingTime = AtomicLong(0L)
    private val bufferingCount: AtomicInteger = AtomicInteger(0)
    private val adTime = AtomicLong(0L)
    private val pausedTime = AtomicLong(0L)
    private val mainContentTime = AtomicLong(0L)
    private val blackOutTime = AtomicLong(0L)
    private val backgroundAppTime = AtomicLong(0L)

    override fun getTimerValues(): Map<Mustache, String> {
        commitTimer()
        // BUFFERING_SEC rounds to the nearest second (1500 ms gives 2), while the other _SEC
        // values truncate (1999 ms of content gives 1); the two INIT values and BUFFERING_MSEC
        // stay in milliseconds.
        return mutableMapOf(
            Mustache.INIT_BEFORE_STREAM_OR_AD_REQUEST_MSEC to "${initBeforeStreamRequest.get()}",
            Mustache.STREAM_OR_AD_INITIAL_BEFFERING_MSEC to "${initBeforeStreamStart.get()}",
            Mustache.BUFFERING_SEC to (bufferingTime.get().div(ONE_SEC.toDouble()))
                .roundToInt().toString(),
            Mustache.BUFFERING_MSEC to "${bufferingTime.get()}",
            Mustache.BUFFERING_COUNT to "${bufferingCount.get()}",
            Mustache.CONTENT_SEC to "${mainContentTime.get().div(ONE_SEC)}",
            Mustache.CLIENT_AD_SEC to "${adTime.get().div(ONE_SEC)}",
            Mustache.PAUSE_SEC to "${pausedTime.get().div(ONE_SEC)}",
            Mustache.BLACKOUT_SEC to "${blackOutTime.get().div(ONE_SEC)}"
        )
    }

    override fun onAdStarted() {
        setCurrentTask(AD)
    }

    override fun onBlackoutStarted() {
        setCurrentTask(BLACKOUT)
    }

    override fun onBuffering(buffering: Boolean) {
        if (buffering) {
            setCurrentTask(BUFFERING)
            // Every true call raises the count, even one that arrives while already buffering.
            bufferingCount.incrementAndGet()
        } else {
            // Returns to the state held before buffering, which setBeforeBufferingState never lets
            // be BUFFERING.
            setCurrentTask(beforeBufferingState)
        }
    }

    override fun onGoToBackground() {
        Loggi.d(SUBTAG, "Player is coming to background, stop all timers")
        // The interval committed here is wiped by resetAll() right after, so no counter keeps it;
        // setCurrentState is used instead of setCurrentTask because the commit has already
        // happened.
        commitTimer()
        resetAll()
        setCurrentState(BACKGROUND)
    }

    override fun onInitialBuffering() {
        setCurrentTask(INIT_BEFORE_STREAM_START)
    }

    override fun onMainContentStarted() {
        setCurrentTask(MAIN_CONTENT)
    }

    override fun onPaused() {
        setCurrentTask(PAUSED)
    }

    override fun onPlayerInitBeforeStreamStart() {
        setCurrentTask(INIT_BEFORE_STREAM_START)
    }

    override fun onResume() {
        // Moves the start mark without committing, so the time since the last commit is dropped
        // rather than added to any counter; for example, 10 s spent in PAUSED followed by
        // onResume() adds nothing to pausedTime.
        lastChangeTimestamp = System.currentTimeMillis()
    }

    override fun onTimeChanged() {
        // As in onResume, the uncommitted interval is discarded.
        lastChangeTimestamp = System.currentTimeMillis()
    }

    override fun release() {
        Loggi.d(SUBTAG, "Release timers")
        // Counters are cleared without a commit, so the running interval is discarded as well.
        resetAll()
        setCurrentState(INIT_BEFORE_STREAM_REQUEST)
        setBeforeBufferingState(INIT_BEFORE_STREAM_REQUEST)
        lastChangeTimestamp = System.currentTimeMillis()
    }

    fun resetAll() {
        initBeforeStreamRequest.set(0L)
        initBeforeStreamStart.set(0L)
        bufferingTime.set(0L)
        adTime.set(0L)
        pausedTime.set(0L)
        mainContentTime.set(0L)
        bufferingCount.set(0)
        blackOutTime.set(0L)
        backgroundAppTime.set(0L)
    }

    override fun resetTimer(mustache: Mustache) {
        // Keys that have no counter here are ignored.
        when (mustache) {
            Mustache.INIT_BEFORE_STREAM_OR_AD_REQUEST_MSEC -> {
                initBeforeStreamRequest.set(0L)
            }
            Mustache.STREAM_OR_AD_INITIAL_BEFFERING_MSEC -> {
                initBeforeStreamStart.set(0L)
            }
            // Both buffering keys share one counter, so resetting either one clears the value of
            // both.
            Mustache.BUFFERING_SEC -> {
                bufferingTime.set(0L)
            }
            Mustache.BUFFERING_MSEC -> {
                bufferingTime.set(0L)
            }
            Mustache.BUFFERING_COUNT -> {
                bufferingCount.set(0)
            }
            Mustache.CLIENT_AD_SEC -> {
                adTime.set(0L)
            }
            Mustache.PAUSE_SEC -> {
                pausedTime.set(0L)
            }
            Mustache.CONTENT_SEC -> {
                mainContentTime.set(0L)
            }
            Mustache.BLACKOUT_SEC -> {
                blackOutTime.set(0L)
            }
            else -> {
                // no-op
            }
        }
    }

    fun setCurrentState(nextState: TimerState) {
        currentState = nextState
        setBeforeBufferingState(nextState)
    }

    fun setBeforeBufferingState(nextState: TimerState) {
        // Keeping BUFFERING out means onBuffering(false) can never restore into buffering.
        if (nextState != BUFFERING) {
            beforeBufferingState = nextState
        }
    }

    fun setCurrentTask(nextState: TimerState) {
        // The commit must come first so the elapsed time is charged to the state being left, not
        // to the new one.
        commitTimer()
        setCurrentState(nextState)
    }

    fun commitTimer() {
        val currentTimestamp = System.currentTimeMillis()
        val interval = currentTimestamp - lastChangeTimestamp
        // A clock stepped backwards would give a negative span; clamping it to 0 keeps the
        // counters from shrinking.
        val actualInterval = if (interval < 0L) 0L else interval

        when (currentState) {
            INIT_BEFORE_STREAM_REQUEST -> initBeforeStreamRequest.addAndGet(actualInterval)
            INIT_BEFORE_STREAM_START -> initBeforeStreamStart.addAndGet(actualInterval)
            BUFFERING -> bufferingTime.addAndGet(actualInterval)
            AD -> adTime.addAndGet(actualInterval)
            PAUSED -> pausedTime.addAndGet(actualInterval)
            MAIN_CONTENT -> mainContentTime.addAndGet(actualInterval)
            BLACKOUT -> blackOutTime.addAndGet(actualInterval)
            BACKGROUND -> backgroundAppTime.addAndGet(actualInterval)
        }
        // The mark moves to the same timestamp used to measure the span, so no time is counted
        // twice or lost between commits.
        lastChangeTimestamp = currentTimestamp
    }

    companion object {
        const val SUBTAG = "TRACKER_TIMER"
        const val ONE_SEC = 1000L
    }
}

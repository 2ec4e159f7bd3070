/*
 * Holds catch-up resume points in memory: a VOD position and a DVR timestamp, both in
 * milliseconds. Each is null until set and again after clear(), and the setters overwrite any
 * earlier value without checks.
 */
package ru.welsavia.channelone.tv1player.ui

import ru.welsavia.channelone.tv1player.player.CatchUpPositionManager

class CatchUpPositionStore : CatchUpPositionManager {
    private var vodResumePositionMs: Long? = null
    private var dvrResumeTimestampMs: Long? = null

    override fun clear() {
        vodResumePositionMs = null
        dvrResumeTimestampMs = null
    }

    override fun getDvrPositionMs(): Long? = dvrResumeTimestampMs

    override fun getVodPositionMs(): Long? = vodResumePositionMs

    override fun setDvrPositionMs(positionMs: Long) {
        dvrResumeTimestampMs = positionMs
    }

    override fun setVodPositionMs(positionMs: Long) {
        vodResumePositionMs = positionMs
    }
}

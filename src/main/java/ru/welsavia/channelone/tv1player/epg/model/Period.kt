/*
 * Holds a start and end time as Long, and emptyPeriod sets both to zero.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class Period(
        val startTime: Long,
        val endTime: Long
) {

    companion object {
        fun emptyPeriod(): Period {
            return Period(0, 0)
        }
    }
}

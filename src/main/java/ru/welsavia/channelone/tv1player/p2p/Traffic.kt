/*
 * Mutable traffic counters (size, count, time, speed); the factory returns all zeros.
 */
package ru.welsavia.channelone.tv1player.p2p

data class Traffic(
    var size: Long,
    var count: Int,
    var time: Long,
    var speed: Float
) {
    companion object {
        fun createEmptyObject() = Traffic(0, 0, 0, 0f)
    }
}

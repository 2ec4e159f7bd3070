/*
 * Maps a quartile number to one of three ad quartiles; 1 and 2 map directly, and any other number
 * yields THIRD.
 */
package ru.welsavia.channelone.tv1player.player.model

enum class AdQuartile {
    FIRST,
    SECOND,
    THIRD;

    companion object {
        fun getQuartileByNumber(number: Int): AdQuartile {
            return when (number) {
                1 -> FIRST
                2 -> SECOND
                else -> THIRD
            }
        }
    }
}

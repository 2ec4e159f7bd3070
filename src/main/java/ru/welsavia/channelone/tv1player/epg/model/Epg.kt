/*
 * Wraps a list of programs, and emptyEpg builds one holding none.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class Epg(
    val programs: List<Program>
) {
    companion object {
        fun emptyEpg(): Epg {
            return Epg(emptyList())
        }
    }
}

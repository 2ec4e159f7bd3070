/*
 * Pairs a rating system with its rating value; emptyProgramRating returns both blank.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class ProgramRating(
    val system: String,
    val rating: String,
) {
    companion object {
        fun emptyProgramRating(
        ) = ProgramRating(
            "",
            "",
        )
    }
}

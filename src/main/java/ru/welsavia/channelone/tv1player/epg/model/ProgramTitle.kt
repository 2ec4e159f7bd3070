/*
 * Non-null program title and language code; emptyTitle supplies blank strings for both.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class ProgramTitle(
    val lang_iso639_1: String,
    val title: String,
) {
    companion object {
        fun emptyTitle() = ProgramTitle("", "")
    }
}

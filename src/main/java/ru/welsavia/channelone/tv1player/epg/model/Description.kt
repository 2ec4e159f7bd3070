/*
 * Language-tagged description text, non-null, with a companion factory for an all-empty
 * placeholder.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class Description(
    val lang_iso639_1: String,
    val description: String,
) {
    companion object {
        fun emptyDescription(): Description {
            return Description(lang_iso639_1 = "", description = "")
        }
    }
}

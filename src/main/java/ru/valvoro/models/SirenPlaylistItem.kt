/*
 * Groups optional midrolls and contentrolls with a streams list that is never null, even when
 * omitted.
 */
package ru.valvoro.models

class SirenPlaylistItem(
        val midrolls: SirenPlaylistRoll?,
        val contentrolls: SirenPlaylistRoll?,
        streams: List<SirenStream>? = null
)
{
    val streams: List<SirenStream>

    init
    {
        this.streams = streams ?: listOf()
    }
}

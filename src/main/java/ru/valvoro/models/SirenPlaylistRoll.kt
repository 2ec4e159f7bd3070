/*
 * Wraps points; a null or omitted argument becomes an empty list.
 */
package ru.valvoro.models

class SirenPlaylistRoll(points: List<SirenPoint>? = null)
{
    val points: List<SirenPoint>

    init
    {
        this.points = points ?: listOf()
    }
}

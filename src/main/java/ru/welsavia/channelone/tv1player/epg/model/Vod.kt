/*
 * Holds poster, age restriction, duration and stream fields; balancer and isLiveStream can change
 * after creation.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class Vod(
    var balancer: String?,
    val poster: String,
    val defaultPoster: String?,
    val ageRestriction: String?,
    val duration: Int,
    var isLiveStream: Boolean = false,
) {
    companion object {
        fun emptyVod() = Vod("", "", null, "", 0)
    }
}

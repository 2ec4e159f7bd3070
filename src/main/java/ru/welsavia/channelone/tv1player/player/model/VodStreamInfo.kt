/*
 * Wraps the balancer data that describes a video-on-demand stream.
 */
package ru.welsavia.channelone.tv1player.player.model

data class VodStreamInfo(
    val data: BalancerData
)

package ru.welsavia.channelone.tv1player.player.model

/**
 * Every stream variant keeps its playback URL in this base class.
 */
sealed class Stream(val url: String)

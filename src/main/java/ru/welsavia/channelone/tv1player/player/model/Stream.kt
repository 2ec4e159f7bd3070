/*
 * A base type for playable streams, each carrying a URL.
 */
package ru.welsavia.channelone.tv1player.player.model

abstract class Stream(val url: String)

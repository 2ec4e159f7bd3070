package ru.obsavel.android.tv.player.channelswitch

import java.io.Serializable
import ru.obsavel.android.dao.model.tv.Channel

data class LiveChannelSwitchContext(
    val channels: List<Channel>,
) : Serializable {
    fun resolveNext(currentChannelId: Int): Channel? {
        return resolve(currentChannelId, ChannelSwitchDirection.NEXT)
    }

    fun resolvePrevious(currentChannelId: Int): Channel? {
        return resolve(currentChannelId, ChannelSwitchDirection.PREVIOUS)
    }

    /**
     * Wraps around the playable list only: with channels A, B, C and current C, NEXT gives A and
     * PREVIOUS from A gives C. Returns null if nothing is playable or the current id is not among
     * them.
     */
    fun resolve(currentChannelId: Int, direction: ChannelSwitchDirection): Channel? {
        val playableChannels = channels.playable()
        if (playableChannels.isEmpty()) {
            return null
        }

        val currentIndex = playableChannels.indexOfFirst { it.id == currentChannelId }
        if (currentIndex == -1) {
            return null
        }

        val targetIndex = when (direction) {
            // Adding size before the modulo keeps PREVIOUS non-negative at index 0.
            ChannelSwitchDirection.NEXT -> (currentIndex + 1) % playableChannels.size
            ChannelSwitchDirection.PREVIOUS -> {
                (currentIndex - 1 + playableChannels.size) % playableChannels.size
            }
        }

        return playableChannels.getOrNull(targetIndex)
    }
}

/**
 * Builds a switching context only when there is something to switch between and the current
 * channel is one of the playable ones; the context gets the filtered list.
 */
fun List<Channel>.toLiveChannelSwitchContext(channelId: Int): LiveChannelSwitchContext? {
    val channels = playable()
    if (channels.size <= 1 || channels.none { it.id == channelId }) {
        return null
    }
    return LiveChannelSwitchContext(channels)
}

/** Channels with an id, a type and a non-empty stream URL. */
fun List<Channel>.playable(): List<Channel> =
    filter { it.id > 0 && it.type != null && !it.streams?.url.isNullOrEmpty() }

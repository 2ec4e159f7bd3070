/*
 * Broadcasts player metadata states, replaying the latest one to each new collector. Posting never
 * suspends or fails, because the one-slot buffer drops the oldest value when it is full.
 */
package ru.welsavia.channelone.tv1player.util

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.welsavia.channelone.tv1player.player.MetadataState

object MetadataStateBus {
    private val _metadataState = MutableSharedFlow<MetadataState>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val metadataState: SharedFlow<MetadataState> = _metadataState.asSharedFlow()

    internal fun postMetadataState(metadataState: MetadataState) {
        _metadataState.tryEmit(metadataState)
    }
}

/*
 * Broadcasts ad-block events through a shared flow. post never suspends or drops, because the
 * buffer is unbounded, and replay = 1 hands the latest event to each new collector until reset
 * clears it.
 */
package tv.valvoro.ads.listeners

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AdsBlockEventBus {

    private val _eventFlow = MutableSharedFlow<AdsBlockEvent>(replay = 1, extraBufferCapacity = Channel.UNLIMITED)
    val eventFlow: SharedFlow<AdsBlockEvent> = _eventFlow.asSharedFlow()

    fun post(event: AdsBlockEvent) {
        _eventFlow.tryEmit(event)
    }

    fun reset() {
        // Clears only the replayed value; events already buffered for active collectors still
        // arrive.
        _eventFlow.resetReplayCache()
    }
}

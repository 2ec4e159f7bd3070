package tv.valvoro.ads.listeners

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AdOverlayTrackingEventBus {
    /**
     * Replay of one hands a late subscriber the latest event; the unlimited buffer lets tryEmit
     * take every event without suspending or dropping one when a collector lags.
     */
    private val _eventFlow = MutableSharedFlow<AdOverlayTrackingEvent>(replay = 1, extraBufferCapacity = Channel.UNLIMITED)
    val eventFlow: SharedFlow<AdOverlayTrackingEvent> = _eventFlow.asSharedFlow()

    fun post(event: AdOverlayTrackingEvent) {
        // Each post is emitted synchronously, so posts arrive in the order they were made.
        _eventFlow.tryEmit(event)
    }

    fun reset() {
        // Clears only the replayed event; buffered events and collectors stay.
        _eventFlow.resetReplayCache()
    }
}

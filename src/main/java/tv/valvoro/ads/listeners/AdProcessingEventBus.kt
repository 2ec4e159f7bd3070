package tv.valvoro.ads.listeners

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

public class AdProcessingEventBus {
    /**
     * With replay = 1, a collector that subscribes late still receives the most recent event; the
     * unlimited buffer lets tryEmit take every event without suspending or dropping one.
     */
    private val _eventFlow = MutableSharedFlow<AdProcessingEvent>(replay = 1, extraBufferCapacity = Channel.UNLIMITED)
    public val eventFlow: SharedFlow<AdProcessingEvent> = _eventFlow.asSharedFlow()

    public fun post(event: AdProcessingEvent) {
        // Emitted at once, so the caller never suspends and posts arrive in the order made.
        _eventFlow.tryEmit(event)
    }

    /**
     * Clears the replayed event so new collectors do not get a stale one.
     */
    public fun reset(){
        _eventFlow.resetReplayCache()
    }
}

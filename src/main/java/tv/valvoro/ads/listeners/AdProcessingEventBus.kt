package tv.valvoro.ads.listeners

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

public class AdProcessingEventBus {
    /**
     * With replay = 1, a collector that subscribes late still receives the most recent event.
     */
    private val _eventFlow = MutableSharedFlow<AdProcessingEvent>(replay = 1, extraBufferCapacity = 1)
    public val eventFlow: SharedFlow<AdProcessingEvent> = _eventFlow.asSharedFlow()

    public fun post(event: AdProcessingEvent) {
        // Each post emits from its own coroutine, so the caller never suspends, but two quick
        // posts may arrive out of order.
        GlobalScope.launch {
            _eventFlow.emit(event)
        }
    }

    /**
     * Clears the replayed event so new collectors do not get a stale one.
     */
    public fun reset(){
        _eventFlow.resetReplayCache()
    }
}

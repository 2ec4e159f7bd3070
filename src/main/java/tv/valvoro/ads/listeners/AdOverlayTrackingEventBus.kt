package tv.valvoro.ads.listeners

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class AdOverlayTrackingEventBus {
    /**
     * Replay of one hands a late subscriber the latest event; the extra buffer slot lets emit
     * return without suspending when a collector lags.
     */
    private val _eventFlow = MutableSharedFlow<AdOverlayTrackingEvent>(replay = 1, extraBufferCapacity = 1)
    val eventFlow: SharedFlow<AdOverlayTrackingEvent> = _eventFlow.asSharedFlow()

    fun post(event: AdOverlayTrackingEvent) {
        // Each post runs in its own coroutine, so posts in quick succession may arrive out of
        // order.
        GlobalScope.launch {
            _eventFlow.emit(event)
        }
    }

    fun reset() {
        // Clears only the replayed event; buffered events and collectors stay.
        _eventFlow.resetReplayCache()
    }
}

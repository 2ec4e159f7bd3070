package tv.valvoro.ads.listeners

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AdViewEventBus {

    /**
     * Replay of one hands the latest event to late subscribers; the extra slot lets emit return
     * without suspending when collectors lag.
     */
    private val _eventFlow = MutableSharedFlow<AdViewEvent>(replay = 1, extraBufferCapacity = 1)
    val eventFlow: SharedFlow<AdViewEvent> = _eventFlow.asSharedFlow()

    fun post(event: AdViewEvent) {
        GlobalScope.launch {
            _eventFlow.emit(event)
        }
    }

    /**
     * Clears the replayed event so a new subscriber does not receive a stale one.
     */
    fun reset() {
        _eventFlow.resetReplayCache()
    }
}

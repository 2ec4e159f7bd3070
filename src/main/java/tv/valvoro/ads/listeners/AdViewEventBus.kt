package tv.valvoro.ads.listeners

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AdViewEventBus {

    /**
     * Replay of one hands the latest event to late subscribers; the unlimited buffer lets tryEmit
     * take every event without suspending or dropping one when collectors lag.
     */
    private val _eventFlow = MutableSharedFlow<AdViewEvent>(replay = 1, extraBufferCapacity = Channel.UNLIMITED)
    val eventFlow: SharedFlow<AdViewEvent> = _eventFlow.asSharedFlow()

    fun post(event: AdViewEvent) {
        _eventFlow.tryEmit(event)
    }

    /**
     * Clears the replayed event so a new subscriber does not receive a stale one.
     */
    fun reset() {
        _eventFlow.resetReplayCache()
    }
}

package tv.valvoro.ads.listeners

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AdsBlockEventBus {

    private val _eventFlow = MutableSharedFlow<AdsBlockEvent>(replay = 1, extraBufferCapacity = 1)
    val eventFlow: SharedFlow<AdsBlockEvent> = _eventFlow.asSharedFlow()

    fun post(event: AdsBlockEvent) {
        GlobalScope.launch {
            _eventFlow.emit(event)
        }
    }

    fun reset() {
        _eventFlow.resetReplayCache()
    }
}

/*
 * Broadcasts VodState updates; with replay 0, collectors see only states posted after they
 * subscribe.
 */
package ru.welsavia.channelone.tv1player.util

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.welsavia.channelone.tv1player.player.VodState

internal object VodStateBus {

    private val _vodState = MutableSharedFlow<VodState>(
        replay = 0,
        extraBufferCapacity = 1,
    )

    val vodState: SharedFlow<VodState> = _vodState.asSharedFlow()

    fun postVodState(state: VodState) {
        // tryEmit never suspends; the state is dropped when a collector still holds the single
        // buffered value.
        _vodState.tryEmit(state)
    }

}

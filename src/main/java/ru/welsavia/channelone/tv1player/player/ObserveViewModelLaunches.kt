package ru.welsavia.channelone.tv1player.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts the view model observers, each in its own coroutine of [scope].
 */
internal fun ValvoroTVPlayerFragment.observeViewModelLaunches(scope: CoroutineScope) {
    // Each collector runs in its own coroutine, so a collection that never completes does not
    // block the collectors launched after it.
    scope.launch {
        observeUiEvents()
    }
    scope.launch {
        observeCurrentProgram()
    }
    scope.launch {
        observeCurrentTimestamp()
    }
}

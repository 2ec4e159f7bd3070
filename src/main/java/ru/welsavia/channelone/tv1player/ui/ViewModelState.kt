/*
 * Lists the view model's states: loading, ready with a RemoteConfig, and buffering that either
 * resumed or timed out.
 */
package ru.welsavia.channelone.tv1player.ui

import ru.welsavia.channelone.tv1player.api.entries.RemoteConfig

internal sealed interface ViewModelState {

    object Loading : ViewModelState

    data class Ready(
        val data: RemoteConfig
    ) : ViewModelState

    object BufferingResume: ViewModelState

    object BufferingTimeout: ViewModelState
}

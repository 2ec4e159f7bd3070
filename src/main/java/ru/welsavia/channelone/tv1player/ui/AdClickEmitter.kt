/*
 * Suspends until the view model's UI event flow accepts an ad-click event carrying the given url.
 */
package ru.welsavia.channelone.tv1player.ui

import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent

internal class AdClickEmitter(
    private val viewModel: ValvoroTVPlayerViewModel,
    private val url: String
) {

    suspend fun run() {
        viewModel._uiEvents.emit(PlayerUiEvent.AdClick(url))
    }
}

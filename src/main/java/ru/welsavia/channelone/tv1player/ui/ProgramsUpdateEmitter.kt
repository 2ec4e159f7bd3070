/*
 * Sends the view model's VOD programs to the UI as an UpdatePrograms event, suspending until it is
 * emitted.
 */
package ru.welsavia.channelone.tv1player.ui

import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent

internal class ProgramsUpdateEmitter(private val viewModel: ValvoroTVPlayerViewModel) {

    suspend fun run() {
        viewModel._uiEvents.emit(PlayerUiEvent.UpdatePrograms(viewModel.vodPrograms))
    }
}

/*
 * Packs the error id, its individual code and the configuration's close-on-negative flag into a
 * ShowErrorDialog event, then emits it on the view model's UI event stream.
 */
package ru.welsavia.channelone.tv1player.ui

import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent

internal class ErrorDialogEmitter(
    private val viewModel: ValvoroTVPlayerViewModel,
    private val errorId: ErrorId,
    private val individualErrorCode: String
) {
    suspend fun emit() {
        viewModel._uiEvents.emit(
            PlayerUiEvent.ShowErrorDialog(
                errorId,
                individualErrorCode,
                viewModel.playerConfiguration.isCloseActivityWhenNegative
            )
        )
    }
}

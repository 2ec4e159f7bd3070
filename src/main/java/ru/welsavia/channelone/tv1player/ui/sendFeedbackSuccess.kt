/*
 * Emits a successful feedback result with empty extras to the UI events.
 */
package ru.welsavia.channelone.tv1player.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent

internal suspend fun ValvoroTVPlayerViewModel.sendFeedbackSuccess() {
    // Runs the emit on the main dispatcher regardless of the caller's context.
    withContext(Dispatchers.Main) {
        _uiEvents.emit(
            PlayerUiEvent.ShowFeedbackResultInfo(
                isSuccess = true,
                extras = "",
            )
        )
    }
}

/*
 * Re-enables the feedback button first, then emits a failed feedback result with empty extras.
 */
package ru.welsavia.channelone.tv1player.ui

import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent

internal suspend fun ValvoroTVPlayerViewModel.sendFeedbackResult() {
    _uiEvents.emit(PlayerUiEvent.FeedbackButtonEnable)
    _uiEvents.emit(
        PlayerUiEvent.ShowFeedbackResultInfo(
            isSuccess = false,
            extras = "",
        )
    )
}

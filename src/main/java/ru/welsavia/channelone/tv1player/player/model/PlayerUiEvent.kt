/*
 * Defines a closed set of UI events, each a singleton object when it carries nothing and a data
 * class when it carries a payload, so a when over PlayerUiEvent can cover every case without an
 * else branch.
 */
package ru.welsavia.channelone.tv1player.player.model

import ru.welsavia.channelone.tv1player.entities.FeedbackResult
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.VideoProperties
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.ui.ContentMode

sealed class PlayerUiEvent {
    /**
     * individualErrorCode is nullable, so handlers must cope with an error that carries only an
     * ErrorId.
     */
    data class ShowErrorDialog(
        val errorId: ErrorId,
        val individualErrorCode: String?,
        val isCloseActivityWhenNegative: Boolean
    ) : PlayerUiEvent()

    /**
     * Data class equality includes the lambda, which compares by reference, so two events with
     * separately created actions are never equal even when the other fields match.
     */
    data class ShowWarningDialog(
        val warningId: WarningId,
        val primaryAction: () -> Unit,
        val messageIfNoFirstPlayOrAdText: String?
    ) : PlayerUiEvent()

    data class ShowQualityDialog(
        val availableQualities: List<VideoProperties>,
        val currentQuality: Quality
    ) : PlayerUiEvent()

    /**
     * The event only carries this callback to whoever handles it; nothing in this class ever
     * invokes it.
     */
    data class ShowFeedbackDialog(
        val primaryAction: (FeedbackResult) -> Unit
    ) : PlayerUiEvent()

    data class ShowFeedbackResultInfo(
        val isSuccess: Boolean,
        val extras: String
    ) : PlayerUiEvent()

    object ShowRecordedBroadcasts : PlayerUiEvent()

    data class ContentModeChanged(val contentMode: ContentMode) : PlayerUiEvent()

    data class DisableStreamPlayerUi(val showProgressBar: Boolean) : PlayerUiEvent()
    object EnableStreamPlayerUi : PlayerUiEvent()

    object FinishActivity : PlayerUiEvent()

    object DismissDialog : PlayerUiEvent()

    object FeedbackButtonEnable : PlayerUiEvent()

    object FeedbackButtonDisable : PlayerUiEvent()

    object CatchupIsUnAvailable : PlayerUiEvent()

    object NexVodProgram : PlayerUiEvent()

    object HideValvoroWelcomeMessage : PlayerUiEvent()

    object ShowProgressBar : PlayerUiEvent()

    data class UpdateMuteState(val isMuted: Boolean) : PlayerUiEvent()

    data class AdClick(val url: String) : PlayerUiEvent()

    data class BlackoutStart(val isNeedDefaultBlackoutMessage: Boolean) : PlayerUiEvent()

    data class BlackoutFinish(val isNeedHideBlackoutMessage: Boolean) : PlayerUiEvent()
    data class UpdatePrograms(val programs: List<Program>) : PlayerUiEvent()
}

/*
 * Acts as a plain function that passes each feedback result straight to the view model.
 */
package ru.welsavia.channelone.tv1player.ui

import ru.welsavia.channelone.tv1player.entities.FeedbackResult

internal class FeedbackResultSender(private val viewModel: ValvoroTVPlayerViewModel) : (FeedbackResult) -> Unit {
    override fun invoke(result: FeedbackResult) {
        viewModel.sendFeedback(result)
    }
}

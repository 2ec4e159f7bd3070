/*
 * Collects view-model states and drives the fragment from them: the buffering states fire the
 * fragment's optional callbacks, Loading does nothing, and Ready sets up the panel, cast
 * discovery, the player views and the watermark. The Ready branch reads the fragment's view model
 * and views, so it expects them to exist already. A null player view makes checkNotNull throw
 * IllegalStateException.
 */
package ru.welsavia.channelone.tv1player.player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import ru.welsavia.channelone.tv1player.ui.ViewModelState

internal class RemoteConfigStateCollector(private val fragment: ValvoroTVPlayerFragment) : FlowCollector<ViewModelState> {
    override suspend fun emit(state: ViewModelState) {
        when (state) {
            ViewModelState.BufferingResume -> fragment.onBufferingResume?.invoke()
            ViewModelState.BufferingTimeout -> fragment.onBufferingTimeout?.invoke()
            ViewModelState.Loading -> Unit
            is ViewModelState.Ready -> {
                fragment.liveStreamVideoPanel.setVodAvailable(fragment.viewModel.playerConfiguration.isVodEnabled)
                fragment.liveStreamVideoPanel.setFeedbackAvailabile(
                    fragment.viewModel.playerConfiguration.feedback != null
                )
                // The sender is stored on the fragment before discovery is launched, because the
                // coroutine reads fragment.cafSender rather than state.data.
                fragment.cafSender = state.data.cafSender
                // Restart cast device discovery for the newly received sender
                fragment.cafScannerJob?.cancel()
                fragment.cafScannerJob = fragment.coroutineScope.launch(Dispatchers.Main) {
                    fragment.startCastDiscovery(fragment.cafSender)
                }
                fragment.viewModel.onFragmentViewsReady(
                    fragment.liveStreamVideoPanel,
                    fragment.playerContainer,
                    fragment.tvisContainer,
                    checkNotNull(fragment.simpleExoPlayerView) { "Player view is null" },
                    fragment.playerInitStartTime
                )
                // The listener is attached only after onFragmentViewsReady has received the views.
                fragment.viewModel.setChromeCastStateChangedListener(fragment.chromeCastStateChangedListener)
                fragment.initWatermark(state.data.watermark)
            }
        }
    }
}

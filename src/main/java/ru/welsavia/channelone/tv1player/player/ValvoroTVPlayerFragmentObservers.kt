/*
 * Suspending extensions that each collect one view-model flow and push its values into the
 * fragment's UI. Each one suspends while it collects, so each needs its own coroutine.
 */
package ru.welsavia.channelone.tv1player.player

suspend fun ValvoroTVPlayerFragment.observeUiEvents() {
    viewModel.uiEvents.collect { handlePlayerUiEvent(it) }
}

suspend fun ValvoroTVPlayerFragment.observeCurrentProgram() {
    viewModel.currentProgram.collect {
        liveStreamVideoPanel.setProgramTimes(it)
        liveStreamVideoPanel.setProgramTitle(it.title)
        updateCatchupUiElements(viewModel.contentModeManager.currentMode)
    }
}

suspend fun ValvoroTVPlayerFragment.observeCurrentTimestamp() {
    viewModel.currentTimestamp.collect {
        liveStreamVideoPanel.updateCurrentProgress(it)
    }
}

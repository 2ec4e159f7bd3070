package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.widget.FragmentContainerLayout

/**
 * Called when the video resolution state changes. Stores the new video size and
 * resizes the VOD list for the current width of [view]; does nothing while the view has no width.
 */
internal fun ValvoroTVPlayerFragment.onVideoResolutionState(
    view: FragmentContainerLayout,
    state: VideoResolutionState
) {
    if (state is VideoResolutionState.Empty) return
    // Any state other than Empty or VideoResolutionStateChanged fails loudly here instead of being
    // ignored.
    if (state !is VideoResolutionState.VideoResolutionStateChanged) throw NoWhenBranchMatchedException()
    val w = view.width
    // A zero width means the view is not laid out yet, so the stored video size stays unchanged
    // until a real width is available.
    if (w == 0) return
    lastVideoWidth = state.width
    lastVideoHeight = state.height
    updateVodListSize(w)
}

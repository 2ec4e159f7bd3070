/*
 * Reacts to player state changes by calling isAvailableDevices on the fragment's cast service, but
 * only when that service exists and the fragment approves the state.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.ui.VideoPlayer

class ChromeCastStateListener(private val fragment: ValvoroTVPlayerFragment) : OnChromeCastStateChangedListener {
    override fun onStateChanged(state: VideoPlayer.State) {
        if (this.fragment.chromeCastService == null) {
            return
        }
        if (this.fragment.isStateCorrectForChromeCast(state)) {
            this.fragment.chromeCastService?.isAvailableDevices()
        }
    }
}

/*
 * A sealed set of VOD-list states, so a `when` over them can be exhaustive; only a selected
 * program carries data.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.epg.model.Program

sealed interface VodState {
    object Empty : VodState

    data class SelectedProgramChanged(val program: Program) : VodState
    object ReturnToLive : VodState

    object VodListClosed : VodState
}

/*
 * Maps every fetched Program to a ClientProgram and hands the whole list to the EPG listener at
 * once.
 */
package ru.welsavia.channelone.tv1player.ui

import ru.welsavia.channelone.tv1player.epg.model.ClientProgram
import ru.welsavia.channelone.tv1player.epg.model.Program

internal fun ValvoroTVPlayerViewModel.notifyProgramsFetched(programs: List<Program>) {
    externalListeners.epgListener.onProgramsFetch(programs.map { it.toClientProgram() })
}

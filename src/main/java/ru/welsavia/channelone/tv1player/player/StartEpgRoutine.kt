/*
 * Orders EPG startup: the one-time request, then startAfterEpgUpdate, then the request loop.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource

private suspend fun ModernValvoroTVPlayer.startEpgRoutine(epgProvider: EpgProvider?, playerDataSource: PlayerDataSource) {
    // A null provider skips both EPG calls; startAfterEpgUpdate still runs.
    epgProvider?.firstOnceRequest()
    startAfterEpgUpdate(playerDataSource)
    epgProvider?.startEpgApiRequestLoop()
}

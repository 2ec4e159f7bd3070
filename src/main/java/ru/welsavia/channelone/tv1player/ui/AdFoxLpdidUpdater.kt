/*
 * Refreshes the AdFox lpdid by passing the configured get-id URL and the client from
 * RetrofitSimpleClient.getClient() to AdFoxProvider, suspending until the update returns.
 */
package ru.welsavia.channelone.tv1player.ui

import ru.welsavia.channelone.tv1player.api.RetrofitSimpleClient
import ru.welsavia.channelone.tv1player.providers.AdFoxProvider

internal class AdFoxLpdidUpdater(private val viewModel: ValvoroTVPlayerViewModel) {

    suspend fun run() {
        AdFoxProvider.updateLpdid(
            viewModel.playerConfiguration.adfoxGetIdUrl,
            RetrofitSimpleClient.getClient()
        )
    }
}

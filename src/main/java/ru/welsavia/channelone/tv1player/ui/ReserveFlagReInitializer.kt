/*
 * Holds one URL and, when run, re-initializes the view model's player with it.
 */
package ru.welsavia.channelone.tv1player.ui

internal class ReserveFlagReInitializer(private val viewModel: ValvoroTVPlayerViewModel, private val newUrl: String) {
    suspend fun run() {
        viewModel.reInitializePlayerFromRemoteConfig(newUrl)
    }
}

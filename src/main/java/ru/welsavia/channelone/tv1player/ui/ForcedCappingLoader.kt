/*
 * Waits the configured delay after player start, then asks the view model to set up the forced
 * capping checker with the config URL and the reload interval.
 */
package ru.welsavia.channelone.tv1player.ui

import kotlinx.coroutines.delay
import ru.welsavia.channelone.tv1player.api.entries.RemoteConfig

internal class ForcedCappingLoader(
    private val remoteConfig: RemoteConfig,
    private val viewModel: ValvoroTVPlayerViewModel
) {

    suspend fun run() {
        delay(remoteConfig.forcedCappingConfigLoadAfterPlayerStartMsec)
        viewModel.setupForceCappingCheckerJob(
            remoteConfig.forcedCappingConfigUrl,
            remoteConfig.forcedCappingConfigReloadAfterMsec
        )
    }
}

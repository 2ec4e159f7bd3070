/*
 * Applies a loaded remote config to the player view model and then marks the view model ready.
 * run() copies config values into the view model's configuration and fields, and starts tracking,
 * feature, whitelist and buffering checks. It also swaps in a new frequency manager and waits for
 * the AdFox lpdid refresh on the IO dispatcher. The state becomes Ready, carrying confResult, only
 * after all of these steps finish.
 */
package ru.welsavia.channelone.tv1player.ui

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.welsavia.channelone.tv1player.api.entries.RemoteConfig
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolverImpl
import ru.welsavia.channelone.tv1player.util.Loggi

internal class ConfigurationApplier(
    private val remoteConfig: RemoteConfig,
    private val viewModel: ValvoroTVPlayerViewModel,
    private val configUrl: String,
    private val confResult: RemoteConfig
) {

    suspend fun run(viewModelScope: CoroutineScope) {
        if (remoteConfig.isForcedCappingEnabled) {
            // Cancels any earlier capping job before launching the new one, so repeated applies
            // don't leave an older job running without a handle in beforeForceCappingCheckJob.
            viewModel.cancelBeforeForceCappingCheckJob()
            viewModel.beforeForceCappingCheckJob = viewModelScope.launch {
                ForcedCappingLoader(remoteConfig, viewModel).run()
            }
        }

        viewModel.playerConfiguration.populateWithRemoteConfig(
            remoteConfig,
            viewModel.apiMustacheResolver
        )
        viewModel.apiVodUrl = remoteConfig.apiVodUrl.toString()

        (viewModel.playerConfiguration.feedback)?.let { feedback ->
            viewModel.feedbackButtonDelayMs = feedback.feedbackTimeoutSec * 1000L
        }

        Loggi.log(Log.DEBUG, "Valvoro_ViewModel", remoteConfig.toString())
        viewModel.playerConfiguration.setConfigurationComplete()

        viewModel.initTracking(
            configUrl,
            viewModel.playerConfiguration,
            viewModel.userFrequencyManager
        )
        viewModel.initFeatureCheck(viewModel.playerConfiguration)

        viewModel.userFrequencyManager = viewModel.userFrequencyManagerFactory.create(
            freqPeriod = remoteConfig.frequencyPeriodDays,
            daysLimit = remoteConfig.limitDays,
            adsLimit = remoteConfig.limitAds,
            daysPassed = remoteConfig.minNumberDaysToCompare
        )

        // This call passes the manager the factory just built, while the earlier call got whatever
        // value the field held before.
        viewModel.initTracking(
            configUrl,
            viewModel.playerConfiguration,
            viewModel.userFrequencyManager
        )
        viewModel.initInternetRestrictionWhiteListCheck(viewModel.playerConfiguration)
        withContext(Dispatchers.IO) {
            AdFoxLpdidUpdater(viewModel).run()
        }
        viewModel.playerConfiguration.errorIfNoFirstPlayOrAdAfterMsec?.let { timeout ->
            viewModel.setupBufferingTimeoutChecker(timeout.toInt())
        }
        viewModel.userFrequencyManager?.let { userFrequencyManager ->
            ApiMustacheResolverImpl.setUserFrequencyManager(userFrequencyManager)
        }
        // Reached only after the IO-bound lpdid update has returned, so Ready is published after
        // every setup step above.
        viewModel._state.value = ViewModelState.Ready(confResult)
    }
}

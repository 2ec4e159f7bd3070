/*
 * Keeps at most one ValvoroStatisticTracker, builds it in initialize from the player
 * configuration's tracking section, and forwards setters and error reports to it or to its
 * mustache resolver. Every forwarding call goes through a safe call, so anything sent before
 * initialize or after clearTracker is silently dropped. Each initialize creates a new tracker and
 * resolver, so earlier values must be sent again. The single TimeCountsResolver outlives trackers:
 * it is handed to each new resolver and tracker.
 */
package ru.welsavia.channelone.tv1player.tracker

import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManager
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.tracker.internal.TimeCountsResolver
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingConfigMapper
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingMustacheResolver

internal class StatisticTrackerManagerImpl(
    private val timeCountsResolver: TimeCountsResolver,
) : StatisticTrackerManager {

    /**
     * Null until initialize and again after clearTracker; while null, every forwarding method does
     * nothing.
     */
    private var tracker: ValvoroStatisticTracker? = null

    override fun setEpgId(epgId: String) {
        tracker?.mustacheResolver?.setEpgId(epgId)
    }

    override fun setRuid(ruid: String?) {
        // A null ruid is never passed on, so the resolver keeps whatever it held before.
        ruid?.let {
            tracker?.mustacheResolver?.setRuid(it)
        }
    }

    override fun setGoogleAdId(googleAdId: String?) {
        googleAdId?.let {
            tracker?.mustacheResolver?.setGoogleAdId(it)
        }
    }

    override fun setStreamPathParams(streamPathParams: String?) {
        // Unlike setRuid, null is sent as an empty string, so it overwrites an earlier value.
        tracker?.mustacheResolver?.setStreamPathParams(streamPathParams ?: "")
    }

    override fun setEpgProvider(epgProvider: EpgProvider?) {
        epgProvider?.let {
            tracker?.setEpgProvider(it)
        }
    }

    override fun setDrmRequestMsec(msec: Long) {
        tracker?.setDrmRequestMsec(msec)
    }

    override fun setIsWhiteListActive(isWhiteListActive: Int) {
        tracker?.setIsWhiteListActive(isWhiteListActive)
    }

    override fun setSdkConfigUrl(url: String) {
        tracker?.mustacheResolver?.setSdkConfigUrl(url)
    }

    override fun setContentMode(contentMode: String) {
        tracker?.mustacheResolver?.setContentMode(contentMode)
    }

    override fun setIsFullscreen(isFullscreen: Boolean) {
        tracker?.setIsFullscreen(isFullscreen)
    }

    override fun setSubtitlesEnabled(subtitlesEnabled: Boolean) {
        tracker?.setSubtitlesEnabled(subtitlesEnabled)
    }

    override fun setPipMode(isPip: Boolean) {
        tracker?.setOnPipMode(isPip)
    }

    override fun replaceDataFromOrbit(data: OrbitTrackingData) {
        tracker?.replaceDataFromOrbit(data)
    }

    override fun initialize(
        playerConfiguration: PlayerConfiguration,
        userFrequencyManager: UserFrequencyManager?,
    ) {
        // Releases any previous tracker first, so calling initialize twice does not leave the old
        // one unreleased.
        clearTracker()
        val trackingInfo = TrackingConfigMapper.mapConfigToInfo(playerConfiguration.tracking)
        // A new resolver each time discards values set through setEpgId, setContentMode and the
        // like on the previous tracker.
        val mustacheResolver = TrackingMustacheResolver(timeCountsResolver)

        tracker = ValvoroStatisticTracker(
            trackingInfo = trackingInfo,
            mustacheResolver = mustacheResolver,
            timeCountsResolver = timeCountsResolver,
            userAgent = playerConfiguration.userAgent,
            userFrequencyManager = userFrequencyManager,
        )
    }

    override fun onApiRequestHttpErrorCode(code: Int, requestBody: String?, e: Throwable?) {
        tracker?.onApiRequestHttpErrorCode(code, requestBody, e)
    }

    override fun onApiParseResponseError(requestBody: String?, e: Throwable?) {
        tracker?.onApiParseResponseError(requestBody, e)
    }

    override fun mainContentError(
        error_code: String,
        error_description: Throwable?,
        after_restart: String?,
        error_id: ErrorId?,
    ) {
        tracker?.mainContentError(error_code, error_description, after_restart, error_id)
    }

    override fun onTimeChanged() {
        // Goes to the shared resolver directly, so it works even when no tracker exists.
        timeCountsResolver.onTimeChanged()
    }

    /**
     * Hands out the live instance, or null; the caller is not told when clearTracker later
     * releases it.
     */
    override fun getTrackerForLegacyIntegration(): ValvoroStatisticTracker? {
        return tracker
    }

    override fun clearTracker() {
        // Released before the reference is dropped, since afterwards nothing here can reach it.
        tracker?.releaseTracker()
        tracker = null
    }

    companion object {
        private const val TAG = "StatisticTrackerManagerImpl"
    }
}

/*
 * Holds one video's playback setup in a single immutable-leaning record: stream source, optional
 * DRM and P2P settings, ad lists split by roll type for live and catchup, ad-injection and
 * restriction repositories, geo and restriction API info, and load-control properties. Consumers
 * read it as a whole; only sourceInfo and videoId are var, so they can be swapped later without
 * building a new instance.
 */
package ru.welsavia.channelone.tv1player.player.model

import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.api.model.GeoBlockApiInfo
import ru.welsavia.channelone.tv1player.api.model.RestrictionsApiInfo
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.util.AdvertInjectionsRepository
import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import ru.welsavia.channelone.tv1player.util.RestrictionsRepository

internal data class PlayerDataSource @JvmOverloads constructor(
    var sourceInfo: SourceInfo,
    val drmInfo: DrmInfo? = null,
    val valvoroTeleportConfiguration: ValvoroTeleportConfiguration? = null,
    var videoId: Int = 0,
    val title: String,
    val videoPlaybackPosition: PlaybackPosition = PlaybackPosition.emptyPlaybackPosition,
    val isAutoPlaybackMainVideo: Boolean,
    val pauseRollDelay: Int,
    val tvisServerUrl: String,
    val tvisDisplayAtMaxGapSec: Int,
    val preRollUrls: ArrayList<AdObject>,
    val pauseRollUrls: ArrayList<AdObject>,
    val midRollUrls: ArrayList<AdObject>,
    val catchupPreRollsUrls: ArrayList<AdObject>,
    val catchupMidRollUrls: ArrayList<AdObject>,
    val catchupPauseRollUrls: ArrayList<AdObject>,

    val isUsingAdInjections: Boolean = false,
    val isAdSendCookies: Boolean,
    val isPlayingInBackground: Boolean,
    val needToShowPreRollSlot: Boolean,
    val needToShowCatchupPreRollSlot: Boolean,
    val needToShowProgressBar: Boolean,
    val adfoxGetIdUrl: String,
    val adInjectionsScheduleUrl: String?,
    val dvrAdInjectionsUrl: String?,
    val advertInjectionsRepository: AdvertInjectionsRepository? = null,
    val restrictionsRepository: RestrictionsRepository? = null,
    val adScheduleRefreshPeriod: Int = 20000,
    val adMidrollTimeout: Long = 30000L,
    val geoInfo: GeoInfo = GeoInfo.createEmptyGeoInfo(),
    val restrictionsApiInfo: RestrictionsApiInfo,
    val geoBlockApiInfo: GeoBlockApiInfo,
    val loadControlsProperties: LoadControlsProperties,
    val isEnableTnsHeartbeatDuringAds: Boolean,
    val isAdGoToWarningEnabled: Boolean = true,
    val useTvisModule: Boolean = true,

    val mustacheParams: Map<String, String> = HashMap(),
    val bracketParams: Map<String, String> = HashMap(),

    val epgId: String,
    val adSkipButtonDisabledPositions: List<AdType>,
) {
    // The result depends only on restrictionsApiInfo.isValid(); geoBlockApiInfo,
    // restrictionsRepository and the other fields play no part in it.
    fun isValidRestrictionApiConfigData(): Boolean {
        return restrictionsApiInfo.isValid()
    }
}

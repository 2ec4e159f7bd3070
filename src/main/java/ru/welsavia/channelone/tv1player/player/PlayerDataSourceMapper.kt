/*
 * Builds the PlayerDataSource for live playback from a PlayerConfiguration, plus optional DRM, geo
 * and orbit-dependent data. mapDataToLivePlayerDataSource calls the helper mappers in turn. They
 * work out the restriction and geo-block API info, build one Retrofit client from the configured
 * timeouts, sort the configured ads into six lists by position, create repositories on that shared
 * client, and check the buffer settings or fall back to defaults. For the restrictions URL, the
 * orbit-dependent source is the only input. For the skip-button positions it takes precedence over
 * the configuration. The object holds no state, and each call builds new lists, maps and
 * repositories.
 */
package ru.welsavia.channelone.tv1player.player

import kotlin.jvm.JvmStatic
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.api.RetrofitOkHttpClient
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.api.model.AdObject.Companion.toAdObject
import ru.welsavia.channelone.tv1player.api.model.GeoBlockApiInfo
import ru.welsavia.channelone.tv1player.api.model.RestrictionsApiInfo
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.GeoInfo
import ru.welsavia.channelone.tv1player.player.model.LoadControlsProperties
import ru.welsavia.channelone.tv1player.player.model.OrbitDependentlyDataSource
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.url.Mustache
import ru.welsavia.channelone.tv1player.util.AdvertInjectionsRepository
import ru.welsavia.channelone.tv1player.util.CollectionUtils
import ru.welsavia.channelone.tv1player.util.GaidProvider
import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import ru.welsavia.channelone.tv1player.util.RestrictionsRepository

internal object PlayerDataSourceMapper {

    /**
     * The result mixes copied configuration values with derived objects. The restrictions
     * repository is null when the restrictions info is not valid. Missing text settings become
     * empty strings, and a missing geo info becomes an empty one.
     */
    @JvmStatic
    fun mapDataToLivePlayerDataSource(
        sourceInfo: SourceInfo,
        drmInfo: DrmInfo?,
        configuration: PlayerConfiguration,
        muted: Boolean,
        geoInfo: GeoInfo?,
        orbitDependentlyDataSource: OrbitDependentlyDataSource?,
        secondaryApiErrorListener: SecondaryApiErrorListener,
        autoPlay: Boolean,
        isCastAvailable: Boolean,
    ): PlayerDataSource {
        // This is computed first because getRestrictionsRepository needs it, and the same instance
        // is also passed into the result.
        val restrictionsApiInfo = mapRestrictionsApiInfo(configuration, orbitDependentlyDataSource)
        val geoBlockApiInfo = mapGeoBlockApiInfo(configuration)
        // Both repositories below share this one client, built with the configured connect and
        // read timeouts widened to Long.
        val retrofit =
            RetrofitOkHttpClient.getClient(
                ValvoroSDK.instance,
                configuration.connectTimeout.toLong(),
                configuration.readTimeout.toLong()
            )
        // There is one list per ad position. Any position no entry matches stays an empty list,
        // never null.
        val prerollAds = ArrayList<AdObject>()
        val pauserollAds = ArrayList<AdObject>()
        val midrollAds = ArrayList<AdObject>()
        val catchupPrerollAds = ArrayList<AdObject>()
        val catchupMidrollAds = ArrayList<AdObject>()
        val catchupPauserollAds = ArrayList<AdObject>()
        val advertStream = configuration.advertStream

        // A null advertStream or null adPositions leaves all six lists empty. Entries whose type
        // is not "ad_position" are skipped. mapNotNull drops both null ads and ads for which
        // toAdObject yields null.
        advertStream
            ?.adPositions
            ?.filterNotNull()
            ?.filter { advertPosition -> advertPosition.type == "ad_position" }
            ?.forEach { advertPosition ->
                val ads = advertPosition.ads
                    .mapNotNull { ad -> ad?.toAdObject() }

                // A position string with no branch matches nothing, so its ads are discarded.
                // Entries with the same position append in order. For example, two "preroll"
                // entries holding 2 and 1 ads give prerollAds a size of 3.
                when (advertPosition.position) {
                    "catchup_preroll" -> catchupPrerollAds.addAll(ads)
                    "catchup_midroll" -> catchupMidrollAds.addAll(ads)
                    "catchup_pauseroll" -> catchupPauserollAds.addAll(ads)
                    "preroll" -> prerollAds.addAll(ads)
                    "midroll" -> midrollAds.addAll(ads)
                    "pauseroll" -> pauserollAds.addAll(ads)
                }
            }

        val valvoroTeleportConfiguration = configuration.valvoroTeleportConfiguration
        // A missing title, TVIS server URL (used as the VMAP tag) or adfox URL each becomes an
        // empty string.
        val videoTitle = configuration.videoTitle ?: ""
        val pauserollDelay = configuration.pauseRollDelay
        val adVMAPTag = configuration.tvisServerUrl ?: ""
        val tvisDisplayAtMaxGapSec = configuration.tvisDisplayAtMaxGapSec
        val isUsingAdInjections = configuration.isUsingAdInjections
        val isAdSendCookies = configuration.isAdSendCookies
        val adfoxPuidGetIdUrl = configuration.adfoxGetIdUrl ?: ""
        // Both injection URLs stay null when orbitDependentlyDataSource is null.
        val adInjectionsApiInfo = orbitDependentlyDataSource?.adInjectionsScheduleUrl
        val dvrRecordUrlApiInfo = orbitDependentlyDataSource?.dvrAdInjectionsUrl
        val advertInjectionsRepository =
            getAdvertInjectionsRepository(retrofit, secondaryApiErrorListener)
        val restrictionsRepository =
            getRestrictionsRepository(retrofit, restrictionsApiInfo, secondaryApiErrorListener)
        val scheduleRefreshPeriod = configuration.scheduleRefreshPeriod
        val midrollOnStartTimeoutMs = configuration.midrollOnStartTimeout
        // A null geoInfo is replaced so that the data source always receives a non-null GeoInfo.
        val zeroGeoInfo = geoInfo ?: GeoInfo.createEmptyGeoInfo()
        val loadControlProperties = mapLoadControlSettings(configuration)
        val isEnableTnsHeartbeatDuringAds = configuration.isEnableTnsHeartbeatDuringAds
        val isPlayingInBackground = configuration.isPlayingInBackground
        val isProgressBarVisible = configuration.isProgressBarVisible
        val isAdGoToWarningEnabled = configuration.isAdGoToWarningEnabled
        val useTvisModule = configuration.useTvisModule
        // Fills two template keys. The advertising ID prefers configuration.googleAdId, then
        // GaidProvider.gaid, and finally an empty string.
        val mustacheMap = mutableMapOf<String, String>().apply {
            this[Mustache.VALVORO_SLUG.mustacheKey] = configuration.valvoroSlug
            this[Mustache.ADV_ID.mustacheKey] =
                configuration.googleAdId ?: GaidProvider.gaid ?: ""
        }
        val epgId = configuration.epgId
        val adSkipButtonDisabledPositionsList = getAdSkipButtonDisabledPositionsList(
            orbitDependentlyDataSource,
            configuration
        )

        // Arguments are positional, so their order must match the PlayerDataSource constructor.
        // Swapping two values of the same type, such as the Boolean flags, would still compile.
        // The literal 0, the empty playback position and the new HashMap are fixed for every live
        // source built here.
        return PlayerDataSource(
            sourceInfo,
            drmInfo,
            valvoroTeleportConfiguration,
            0,
            videoTitle,
            PlaybackPosition.emptyPlaybackPosition,
            muted,
            pauserollDelay,
            adVMAPTag,
            tvisDisplayAtMaxGapSec,

            prerollAds,
            pauserollAds,
            midrollAds,
            catchupPrerollAds,
            catchupMidrollAds,
            catchupPauserollAds,

            isUsingAdInjections,
            isAdSendCookies,
            isPlayingInBackground,
            autoPlay,
            isCastAvailable,
            isProgressBarVisible,

            adfoxPuidGetIdUrl,
            adInjectionsApiInfo,
            dvrRecordUrlApiInfo,
            advertInjectionsRepository,
            restrictionsRepository,
            scheduleRefreshPeriod,
            midrollOnStartTimeoutMs,
            zeroGeoInfo,
            restrictionsApiInfo,
            geoBlockApiInfo,
            loadControlProperties,
            isEnableTnsHeartbeatDuringAds,
            isAdGoToWarningEnabled,
            useTvisModule,
            mustacheMap,
            HashMap(),
            epgId,
            adSkipButtonDisabledPositionsList
        )
    }

    /**
     * The result of createInstance is passed straight through, including a null.
     */
    fun getAdvertInjectionsRepository(
        retrofit: Retrofit,
        secondaryApiErrorListener: SecondaryApiErrorListener
    ): AdvertInjectionsRepository? {
        return AdvertInjectionsRepository.createInstance(retrofit, secondaryApiErrorListener)
    }

    fun getRestrictionsRepository(
        retrofit: Retrofit,
        restrictionsInfo: RestrictionsApiInfo,
        secondaryApiErrorListener: SecondaryApiErrorListener
    ): RestrictionsRepository? {
        // A repository is built only when the info reports itself valid; otherwise the data source
        // gets no restrictions repository. The single URL and the URL list are merged through
        // CollectionUtils.createValidList.
        return if (restrictionsInfo.isValid) {
            val list = CollectionUtils.createValidList(
                restrictionsInfo.restrictionsApiUrl,
                restrictionsInfo.restrictionsApiUrls
            )
            RestrictionsRepository.createInstance(retrofit, list, secondaryApiErrorListener)
        } else {
            null
        }
    }

    /**
     * The restrictions URL comes only from the orbit-dependent source and is an empty string when
     * that source is absent. The URL list is always empty. The replacement URL comes from
     * configuration, or an empty string.
     */
    fun mapRestrictionsApiInfo(
        configuration: PlayerConfiguration?,
        orbitDependentlyDataSource: OrbitDependentlyDataSource?
    ): RestrictionsApiInfo {
        val period = getRestrictionRefreshPeriod(configuration)
        val adRestrictionsList = orbitDependentlyDataSource?.adRestrictionsApiUrl ?: ""
        val urlList = emptyList<String>()
        val replacementUrl = configuration?.restrictionsReplacementUrl ?: ""
        return RestrictionsApiInfo(adRestrictionsList, urlList, replacementUrl, period)
    }

    /**
     * A null configuration returns the 60 000 ms default. For example, a period of 5 000 gives 60
     * 000, 10 000 stays 10 000, and 0 or a negative value gives 60 000.
     */
    fun getRestrictionRefreshPeriod(configuration: PlayerConfiguration?): Long {
        val defaultPeriodMs = 60 * 1000L
        if (configuration == null) {
            return defaultPeriodMs
        }
        val periodMs = configuration.restrictionsRefreshPeriod

        // Periods shorter than 10 seconds fall back to the default
        return if (periodMs < 10000) defaultPeriodMs else periodMs
    }

    /**
     * Copies the four geo settings in constructor order without checking them.
     */
    fun mapGeoBlockApiInfo(configuration: PlayerConfiguration): GeoBlockApiInfo {
        return GeoBlockApiInfo(
            configuration.allowedCountries,
            configuration.forbiddenCountries,
            configuration.geoRestrictionsReplacementMimeType,
            configuration.geoRestrictionsReplacementUrl
        )
    }

    /**
     * The four configured buffer values are used only when LoadControlsProperties.isValid accepts
     * them together. Otherwise all four are replaced by 4000, 5000, 1500 and 3000 ms, so a single
     * rejected value also discards the other three.
     */
    fun mapLoadControlSettings(configuration: PlayerConfiguration): LoadControlsProperties {
        return if (LoadControlsProperties.isValid(
                configuration.minBufferMs,
                configuration.maxBufferMs,
                configuration.bufferForPlaybackMs,
                configuration.bufferAfterRebufferMs
            )
        ) {
            LoadControlsProperties(
                configuration.minBufferMs,
                configuration.maxBufferMs,
                configuration.bufferForPlaybackMs,
                configuration.bufferAfterRebufferMs
            )
        } else {
            LoadControlsProperties(
                4000,
                5000,
                1500,
                3000
            )
        }
    }

    /**
     * The orbit-dependent list wins whenever it is non-null, even when it is empty. An empty orbit
     * list therefore overrides a non-empty configuration list.
     */
    fun getAdSkipButtonDisabledPositionsList(
        orbitDependentlyDataSource: OrbitDependentlyDataSource?,
        configuration: PlayerConfiguration
    ): List<AdType> {
        return orbitDependentlyDataSource?.adSkipButtonDisabledPositions
            ?: configuration.adSkipButtonDisabledPositions
    }
}

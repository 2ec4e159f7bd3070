/*
 * Holds the player's settings in one mutable object. A caller gets an instance from
 * createConfiguration, fills it with populateWithRemoteConfig and direct property writes, and then
 * calls setConfigurationComplete. Properties with a private setter change only through
 * populateWithRemoteConfig, isTv or setConfigurationComplete; the others can be written by any
 * caller. Fields that populateWithRemoteConfig does not assign, such as googleAdId,
 * isPlayAfterInit or backgroundColor, keep their defaults or the values callers gave them. The
 * read-only derived properties convert seconds to milliseconds and kbps to bps again on every
 * read.
 */
package ru.welsavia.channelone.tv1player.player

import java.util.concurrent.TimeUnit
import ru.welsavia.channelone.tv1player.ad.AdSrcOrderRulesResolver
import ru.welsavia.channelone.tv1player.ad.AdsPriority
import ru.welsavia.channelone.tv1player.api.entries.AdvertStream
import ru.welsavia.channelone.tv1player.api.entries.Feedback
import ru.welsavia.channelone.tv1player.api.entries.MidrollSlotDurationBehaviour
import ru.welsavia.channelone.tv1player.api.entries.RemoteConfig
import ru.welsavia.channelone.tv1player.api.mappers.SocdemConfigMapper
import ru.welsavia.channelone.tv1player.api.model.Socdem
import ru.welsavia.channelone.tv1player.api.entries.Tracking
import ru.welsavia.channelone.tv1player.api.model.InternetRestrictionWhiteList
import ru.welsavia.channelone.tv1player.api.model.Orbit
import ru.welsavia.channelone.tv1player.api.model.SrcOrder
import ru.welsavia.channelone.tv1player.p2p.mapper.TeleportConfigMapper
import ru.welsavia.channelone.tv1player.p2p.mapper.ValvoroTeleportConfigurationMapper
import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.p2p.model.TeleportConfig
import ru.welsavia.channelone.tv1player.player.model.AdQuartile
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver

/**
 * The constructor is private, so instances come only from the companion's createConfiguration.
 */
class PlayerConfiguration private constructor() {
    companion object {
        /**
         * Each call builds a new instance with every field at its default and the state
         * IN_PROGRESS; nothing is cached or shared between calls.
         */
        fun createConfiguration(): PlayerConfiguration {
            return PlayerConfiguration()
        }
    }

    enum class ConfigurationState {
        IN_PROGRESS,
        COMPLETE,
    }

    /**
     * Set only by populateWithRemoteConfig; stays null until that method runs.
     */
    var advertStream: AdvertStream? = null
        private set
    /**
     * Stays empty until populateWithRemoteConfig picks a value through its fallback chain.
     */
    var userAgent = ""
    var clientSelectedTimezone: String? = null
    var isAdSendCookies = false
    var adfoxGetIdUrl: String? = null
    var backgroundColor = 0
    var isPlayingInBackground = false
    var tracking: Tracking? = null
        private set
    /**
     * Int.MAX_VALUE is the default, and populateWithRemoteConfig never assigns this field, so only
     * callers can change it.
     */
    var initialBitrate = Int.MAX_VALUE
    var orbits: List<Orbit> = listOf()
        private set
    var videoTitle: String? = null
    var apiUrl: String? = null
    var apiV2Url: String? = null
    var isUsingAdInjections = false
    var adInjectionScheduleUrl: String? = null

    var teleportConfig: TeleportConfig? = null
        private set

    var hlsSessionUrl: String? = null

    /**
     * Held in milliseconds even though the remote value is in seconds; for example 30 becomes
     * 30000.
     */
    var midrollOnStartTimeout: Long = 0
        private set

    var pauseRollDelay = 0

    var adInjectionScheduleUrls: List<String> = emptyList()
        private set
    var prerollsIntervalSec = 0
        private set
    var connectTimeout = 0
    var readTimeout = 0

    /**
     * The only way to change isTvPlayer, whose setter is private.
     */
    fun isTv(isTvPlayer: Boolean) {
        this.isTvPlayer = isTvPlayer
    }

    var isTvPlayer = false
        private set

    var oneUrlMaxTries = 0
    var isLogoVisible = true
    var isProgressBarVisible = true
    var isProgramTitleVisible = true
    var apiUrls: List<String> = listOf()
        private set
    var tvisServerUrl: String? = null
    /**
     * Keeps 2 unless the remote config supplies a value.
     */
    var tvisDisplayAtMaxGapSec = 2

    /**
     * END_SLOT stays in place when the remote config gives null for this field.
     */
    var midrollSlotDurationBehaviour = MidrollSlotDurationBehaviour.END_SLOT
        private set

    var apiSecureUrl = ""

    var hlsSessionUrls: List<String> = emptyList()
        private set

    var scheduleRefreshPeriod = 0

    var adLoadOnQuartile = AdQuartile.THIRD

    var defaultTimezone: String? = null
        private set
    var geoRestrictionsReplacementUrl: String? = null
        private set
    var errorIfNoFirstPlayOrAdAfterMsec: Int? = null
    var messageIfNoFirstPlayOrAdText: String? = null
    var isForcedCappingEnabled = false
    var forcedCappingMaxBitrateKbps: Int? = null
    var isAestheteCappingEnabled = false
    var aestheteCappingMaxBitrateKbps: Int? = null
    var isEnableTnsHeartbeatDuringAds = false
        private set
    var isPlayAfterInit = true
    var timezoneApiUrl: String? = null
        private set
    var epgUrl = ""
        private set

    var customCdnDomain: String? = null
    var mediahillsSocApiUrl: String? = null
    var mediahillsToken: String? = null
    /**
     * 10 is both the default and the value populateWithRemoteConfig uses when the remote timeout
     * is zero or negative.
     */
    var adPrerollsTimeoutSec = 10
    var maxPrerollLengthSec: Int? = null

    var isMidrollSkipDisabled: Boolean = false

    var isCloseActivityWhenNegative = true

    var isUseMultiVast = false
        private set

    var isAdGoToWarningEnabled = true
        private set

    var abilityToChangeTargetRegionInPartnerApp = false
        private set

    var valvoroSlug = ""
        private set

    /**
     * Stays Long.MAX_VALUE unless the remote config gives a positive length, which is then stored
     * in milliseconds.
     */
    var maxAdLengthMsec = Long.MAX_VALUE
        private set

    /**
     * Список доверенных для проигрывания рекламы доменов
     */
    var allowedAdvertDomains = listOf<String>()
        private set

    var resLiveStreamControls = 0

    /**
     * Copied from the remote config without any unit conversion, so it holds whatever the remote
     * value is.
     */
    var epgApiRequestRepeatSec = 300000L
        private set

    /**
     * Like epgApiRequestRepeatSec, this is copied unchanged from the remote config.
     */
    var epgRefreshRepeatSec = 10000L
        private set

    var epgId = ""
        private set

    /**
     * Starts at IN_PROGRESS and moves to COMPLETE only through setConfigurationComplete; no code
     * here sets it back.
     */
    var configurationState: ConfigurationState = ConfigurationState.IN_PROGRESS
        private set

    /**
     * Starts with the full default source order and is replaced as a whole by the remote srcOrder.
     */
    var srcOrder: SrcOrder = SrcOrder.completeDefaultSrcOrder()

    var restrictionsRefreshPeriod: Long = 0
        private set

    var restrictionsApiUrl = ""
        private set

    var restrictionsApiUrls: List<String> = emptyList()
        private set

    var restrictionsReplacementUrl: String = ""
        private set

    var allowedCountries = listOf<String>()
        private set

    var forbiddenCountries = listOf<String>()
        private set

    var geoRestrictionsReplacementMimeType = ""
        private set

    var proxyTypeIpList = emptyList<String>()
        private set

    /**
     * Holds whole seconds, because the remote milliseconds are divided with integer division.
     */
    var minBufferSec = 0
        private set

    /**
     * Set to -1 when the remote value is absent, so bufferForPlaybackMs then reads -1000.
     */
    var bufferForPlaybackSec = 0
        private set

    var maxBufferSec = 0
        private set

    var bufferAfterRebufferSec = 0
        private set

    var useTvisModule = true

    /**
     * Keeps its current value when the remote autoCappingEnabled is null.
     */
    var isAutoCappingEnabled: Boolean = true

    /**
     * These 8000 ms defaults survive when the remote videoPlayerConfiguration, or its own timeout
     * field, is null.
     */
    var playerConnectTimeoutMs: Int = 8000
    var playerReadTimeoutMs: Int = 8000

    /**
     * Replaced only by a positive remote value; zero or a negative value leaves the current one.
     */
    var preloadMidrollIntervalSec: Int = 3

    // Set from the fragment's arguments (ConfigurationMapper).
    var googleAdId: String? = null
    var ruid: String? = null
    var isSoftwareAdRender = false
    var isTunnelingEnabled = false
    var isEnabledRequestFocus = true

    // Set from the remote config in populateWithRemoteConfig.
    var streamsApiDvrUrl: String? = null
    var apiVodUrl: String? = null
    var dvrAdInjectionsUrl: String? = null
    var liveTimelineLengthSec = 20
    var dvrFromPauseTimeoutSec: Int? = null
    var adSkipButtonDisabledPositions: List<AdType> = emptyList()
    var featureCheckerUrl: String? = null
    var featureCheckerUrlRequestPeriodSec = 30
    var internetRestrictionWhiteList: InternetRestrictionWhiteList = InternetRestrictionWhiteList.default()
    var feedback: Feedback? = null
    var socdem: Socdem = SocdemConfigMapper.map(null)
    internal var valvoroTeleportConfiguration: ValvoroTeleportConfiguration? = null
    var adsPriority: AdsPriority = AdsPriority.EPG
    var adLoadingTimeoutSec = 5
    var catchupPrerollIntervalSec = 0
    var catchupPrerollTimeoutSec = 3
    var maxCatchupPrerollLengthSec: Int? = null
    var maxCreativeOverdoCount: Int? = null
    var vastWrapperLimit: Int? = null
    var channelSlug = ""
    var adSrcOrder: List<String> = emptyList()

    /** DVR needs its stream API; the current programme must allow it too (see the view model). */
    val isDvrEnabled: Boolean get() = !streamsApiDvrUrl.isNullOrEmpty()
    /**
     * Computed on each read: true only when apiVodUrl is non-null and non-empty.
     */
    val isVodEnabled: Boolean get() = !apiVodUrl.isNullOrEmpty()

    /**
     * Converts on each read and keeps null as null; for example 2500 kbps reads as 2,500,000 bps.
     */
    val forcedCappingMaxBitrateBps: Int? get() = forcedCappingMaxBitrateKbps?.let { it * 1000 }
    val aestheteCappingMaxBitrateBps: Int? get() = aestheteCappingMaxBitrateKbps?.let { it * 1000 }

    /**
     * Each buffer property is its seconds field times 1000. Because populateWithRemoteConfig
     * truncated the seconds, a remote 2500 ms comes back as 2000 ms.
     */
    val minBufferMs: Int get() = minBufferSec * 1000
    val maxBufferMs: Int get() = maxBufferSec * 1000
    val bufferForPlaybackMs: Int get() = bufferForPlaybackSec * 1000
    val bufferAfterRebufferMs: Int get() = bufferAfterRebufferSec * 1000

    /**
     * Конфигурация имеет два состояния - in progress и complete
     */
    fun setConfigurationComplete() {
        configurationState = ConfigurationState.COMPLETE
    }

    /**
     * Overwrites most fields from the remote config, and each call replaces the values from the
     * previous one. The optional resolver is passed to both teleport mappers and, when present,
     * decides the ad source order. The method does not mark the configuration complete.
     */
    fun populateWithRemoteConfig(
        remoteConfig: RemoteConfig,
        resolver: ApiMustacheResolver? = null,
    ) {
        // The fallback order is the remote user agent, then the JVM "http.agent" system property,
        // then an empty string.
        userAgent = remoteConfig.userAgent ?: System.getProperty("http.agent") ?: ""
        isAdSendCookies = remoteConfig.isAdSendCookies
        adfoxGetIdUrl = remoteConfig.adfoxGetIdUrl
        orbits = remoteConfig.orbits

        videoTitle = remoteConfig.title
        apiUrl = remoteConfig.apiUrl
        apiV2Url = remoteConfig.apiV2Url
        // A null list from the remote config becomes an empty list, so readers never see null
        // here.
        apiUrls = remoteConfig.apiUrls ?: arrayListOf()
        tvisServerUrl = remoteConfig.tvisServerUrl

        // Converted with toInt and applied only when the remote value is non-null; otherwise the
        // previous value stays.
        remoteConfig.tvisDisplayAtMaxGapSec?.let {
            tvisDisplayAtMaxGapSec = it.toInt()
        }

        advertStream = remoteConfig.advertStream

        remoteConfig.midrollSlotDurationBehaviour?.let {
            midrollSlotDurationBehaviour = it
        }

        // The resolver may be null here; the mapper receives it as given.
        teleportConfig =
            TeleportConfigMapper.map(
                remoteConfig.teleportConfigEntry,
                resolver,
            )

        hlsSessionUrl = remoteConfig.hlsSessionUrl

        hlsSessionUrls = remoteConfig.hlsSessionUrls ?: arrayListOf()

        apiSecureUrl = remoteConfig.apiSecureUrl ?: ""

        pauseRollDelay = remoteConfig.pauseRollDelay

        isUsingAdInjections = remoteConfig.isUsingAdInjections

        midrollOnStartTimeout =
            TimeUnit.SECONDS.toMillis(remoteConfig.midRollOnStartTimeoutSec.toLong())

        // The schedule fields are updated only while ad injections are on. When injections are
        // off, these fields keep whatever they held before, either defaults or values from an
        // earlier call.
        if (isUsingAdInjections) {
            adInjectionScheduleUrl = remoteConfig.adInjectionScheduleUrl
            adInjectionScheduleUrls = remoteConfig.adInjectionScheduleUrls ?: arrayListOf()
            // A remote value of 0 becomes 20000; any other value, negative ones included, is
            // copied.
            scheduleRefreshPeriod =
                if (remoteConfig.scheduleRefreshPeriod != 0) remoteConfig.scheduleRefreshPeriod else 20000
        }

        // A null remote interval becomes 0; otherwise the value is converted to Int.
        prerollsIntervalSec = remoteConfig.prerollsIntervalSec?.toInt() ?: 0
        // Zero selects the fallbacks of 10000 and 15000; any other remote value is copied
        // unchanged.
        connectTimeout = if (remoteConfig.connectTimeout != 0) remoteConfig.connectTimeout else 10000
        readTimeout = if (remoteConfig.readTimeout != 0) remoteConfig.readTimeout else 15000

        tracking = remoteConfig.tracking

        srcOrder = remoteConfig.srcOrder

        oneUrlMaxTries = remoteConfig.maxTriesForOneUrl

        restrictionsApiUrl = remoteConfig.restrictionsApiUrl
        restrictionsApiUrls = remoteConfig.restrictionsApiUrls
        restrictionsReplacementUrl = remoteConfig.restrictionsReplacementUrl
        restrictionsRefreshPeriod = remoteConfig.restrictionsRefreshPeriod
        allowedCountries = remoteConfig.allowedCountries
        forbiddenCountries = remoteConfig.forbiddenCountries
        geoRestrictionsReplacementMimeType = remoteConfig.geoRestrictionsReplacementMimeType
        geoRestrictionsReplacementUrl = remoteConfig.geoRestrictionsReplacementUrl
        proxyTypeIpList = remoteConfig.proxyTypeIpList ?: listOf()

        // Integer division drops the remainder, so 1999 ms becomes 1 second.
        minBufferSec = remoteConfig.minBufferMs / 1000
        maxBufferSec = remoteConfig.maxBufferMs / 1000
        // -1 marks a missing value in both fields, as opposed to a configured zero.
        bufferForPlaybackSec = remoteConfig.bufferForPlayback?.toInt() ?: -1
        bufferAfterRebufferSec = remoteConfig.bufferForPlaybackAfterRebuffer?.toInt() ?: -1

        isEnableTnsHeartbeatDuringAds = remoteConfig.isEnableTnsHeartbeatDuringAds

        timezoneApiUrl = remoteConfig.timeZoneApiUrl
        defaultTimezone = remoteConfig.defaultTimezone
        epgUrl = remoteConfig.epgUrl
        isMidrollSkipDisabled = remoteConfig.isMidrollSkipDisabled
        errorIfNoFirstPlayOrAdAfterMsec = remoteConfig.errorIfNoFirstPlayOrAdAfterMsec
        messageIfNoFirstPlayOrAdText = remoteConfig.messageIfNoFirstPlayOrAdText
        isAdGoToWarningEnabled = remoteConfig.isAdGoToWarningEnabled
        abilityToChangeTargetRegionInPartnerApp = remoteConfig.abilityToChangeTargetRegionInPartnerApp

        epgRefreshRepeatSec = remoteConfig.epgRefreshRepeatSec
        epgApiRequestRepeatSec = remoteConfig.epgApiRequestRepeatSec
        epgId = remoteConfig.masterEpgId

        useTvisModule = remoteConfig.useTvisModule

        // The numeric quartile from the remote config is mapped through
        // AdQuartile.getQuartileByNumber.
        adLoadOnQuartile =
            AdQuartile.getQuartileByNumber(remoteConfig.adLoadOnQuartile)

        isForcedCappingEnabled = remoteConfig.isForcedCappingEnabled
        // Integer division truncates the bps value, so 2,500,999 bps is stored as 2500 kbps and
        // reads back as 2,500,000 bps; null stays null.
        forcedCappingMaxBitrateKbps = remoteConfig.forcedCappingMaxBitrateBps?.div(1000)
        isAestheteCappingEnabled = remoteConfig.isAestheteCappingEnabled
        aestheteCappingMaxBitrateKbps = remoteConfig.aestheteCappingMaxBitrateBps?.div(1000)

        // A null remote flag leaves the current value, true by default, unchanged.
        isAutoCappingEnabled = remoteConfig.autoCappingEnabled ?: isAutoCappingEnabled

        isUseMultiVast = remoteConfig.isUseMultiVast

        valvoroSlug = remoteConfig.valvoroSlug

        mediahillsSocApiUrl = remoteConfig.mediahillsSocApiUrl
        mediahillsToken = remoteConfig.mediahillsToken

        // Non-positive remote values fall back to 10 seconds.
        adPrerollsTimeoutSec = if (remoteConfig.adPrerollsTimeoutSec <= 0) {
            10
        } else {
            remoteConfig.adPrerollsTimeoutSec
        }
        maxPrerollLengthSec = remoteConfig.maxPrerollLengthSec
        allowedAdvertDomains = remoteConfig.allowedAdvertDomains

        // Seconds become milliseconds; for example 15 gives 15000. Null, zero or a negative value
        // gives Long.MAX_VALUE.
        maxAdLengthMsec = remoteConfig.maxAdLengthSec
            ?.takeIf { it > 0 }?.let { it * 1000 } ?: Long.MAX_VALUE

        // The current value stays when either the nested configuration or its field is null.
        playerConnectTimeoutMs = remoteConfig.videoPlayerConfiguration?.playerConnectTimeoutMs ?: playerConnectTimeoutMs
        playerReadTimeoutMs = remoteConfig.videoPlayerConfiguration?.playerReadTimeoutMs ?: playerReadTimeoutMs

        // Only a positive remote value replaces the default of 3 or the previous value.
        if (remoteConfig.preloadMidrollIntervalSec > 0) {
            preloadMidrollIntervalSec = remoteConfig.preloadMidrollIntervalSec
        }

        streamsApiDvrUrl = remoteConfig.streamsApiDvrUrl
        apiVodUrl = remoteConfig.apiVodUrl
        dvrAdInjectionsUrl = remoteConfig.dvrAdInjectionsUrl
        liveTimelineLengthSec = remoteConfig.liveTimelineLengthSec
        dvrFromPauseTimeoutSec = remoteConfig.dvrFromPauseTimeoutSec
        adSkipButtonDisabledPositions = remoteConfig.adSkipButtonDisabledPositions
        featureCheckerUrl = remoteConfig.featureCheckerUrl
        featureCheckerUrlRequestPeriodSec = remoteConfig.featureCheckerUrlRequestPeriodSec
        internetRestrictionWhiteList = remoteConfig.internetRestrictionWhiteList
        feedback = remoteConfig.feedback
        socdem = SocdemConfigMapper.map(remoteConfig.socdem)
        // Reads the same teleport entry and resolver as teleportConfig, but stores the result in a
        // separate internal field.
        valvoroTeleportConfiguration = ValvoroTeleportConfigurationMapper.map(remoteConfig.teleportConfigEntry, resolver)
        adsPriority = AdsPriority.getAdsPriority(remoteConfig.adsPriority)
        adLoadingTimeoutSec = remoteConfig.adLoadingTimeoutSec
        catchupPrerollIntervalSec = remoteConfig.catchupPrerollIntervalSec
        catchupPrerollTimeoutSec = remoteConfig.catchupPrerollTimeoutSec
        maxCatchupPrerollLengthSec = remoteConfig.maxCatchupPrerollLengthSec
        maxCreativeOverdoCount = remoteConfig.maxCreativeOverdoCount
        vastWrapperLimit = remoteConfig.vastWrapperLimit
        channelSlug = remoteConfig.channelSlug
        // With a resolver, AdSrcOrderRulesResolver applies the remote rules to the default order.
        // When the resolver is null, or that chain yields null, the remote default order is used,
        // and a null default order becomes an empty list.
        adSrcOrder = resolver?.let { AdSrcOrderRulesResolver(it).resolve(remoteConfig.defaultAdSrcOrder, remoteConfig.adSrcOrderRules) }
            ?: remoteConfig.defaultAdSrcOrder.orEmpty()
    }
}

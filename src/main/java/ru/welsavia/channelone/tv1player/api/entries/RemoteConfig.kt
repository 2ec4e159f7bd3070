/*
 * Holds the player's remote settings, filled by Gson from JSON using the @SerializedName keys, and
 * turns raw nullable values into ready-to-use ones. Most raw fields are private and are read only
 * through computed getters. Those getters supply defaults, convert seconds to milliseconds or kbps
 * to bps, drop null list elements and map strings to enum constants. Source order is built by
 * getSourceOrder, which passes both the global list and each geo entry through
 * generateSrcOrderByJsonData. Every getter recomputes its value on each access, so nothing is
 * cached and the object keeps no mutable state.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName
import ru.welsavia.channelone.tv1player.api.mappers.OrbitMapper
import ru.welsavia.channelone.tv1player.api.model.GeoSrcOrder
import ru.welsavia.channelone.tv1player.api.model.InternetRestrictionWhiteList
import ru.welsavia.channelone.tv1player.api.model.Orbit
import ru.welsavia.channelone.tv1player.api.model.SrcOrder
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.VideoType

/**
 * As a data class, equals, hashCode and copy cover every constructor value, including the private
 * raw ones, so two configs that differ only in a hidden field are not equal. Gson fills fields by
 * reflection rather than through this constructor, so Kotlin null checks on declared types are not
 * applied to parsed values. That is why the getters below guard list elements with filterNotNull.
 */
data class RemoteConfig(

    @SerializedName("available_modes") val availableModes: List<String>,

    @SerializedName("timezone_api_url") val timeZoneApiUrl: String?,

    @SerializedName("player_title") val title: String?,

    /**
     * Url для получения плейлиста шаловливых ручек
     */
    @SerializedName("streams_api_url")
    val apiUrl: String?,

    /**
     * Url для получения V2 плейлиста шаловливых ручек
     */
    @SerializedName("streams_api_v2_url")
    val apiV2Url: String?,

    /**
     * Url для получения VOD-плейлиста шаловливых ручек
     */
    @SerializedName("streams_api_vod_url")
    val apiVodUrl: String?,

    /**
     * Список API endpoint-ов.
     */
    @SerializedName("streams_api_urls")
    val apiUrls: List<String>?,

    /**
     * Url для отправки TVIS
     */
    @SerializedName("tvis_url")
    val tvisServerUrl: String?,

    /**
     * Timespan in seconds
     */
    @SerializedName("tvis_display_at_max_gap_sec")
    val tvisDisplayAtMaxGapSec: Int?,

    /**
     * Url для получения сессии хлс
     */
    @SerializedName("hls_session_url")
    val hlsSessionUrl: String?,

    /**
     * Список URL для получения хлс.
     */
    @SerializedName("hls_session_urls")
    val hlsSessionUrls: List<String>?,

    /**
     * Через какое время после паузы должны снова воспроизводиться ролики.
     * В секундах.
     */
    @SerializedName("pauseroll_delay_sec")
    val pauseRollDelaySec: Int?,

    /**
     * Адрес DRM-сервера
     */
    @SerializedName("drm_license_server_url")
    val apiSecureUrl: String?,

    @SerializedName("enable_ad_injections")
    private val _usingAdInjections: Boolean?,

    /**
     * Адрес сервиса сохранненых сессий.
     * Посредством этого сервиса получаем расписание рекламы для трансляции.
     */
    @SerializedName("ad_injections_url")
    val adInjectionScheduleUrl: String?,

    /**
     * Варианты ссылок на сервис сохраненых сессий.
     * Посредством этого сервиса получаем расписание рекламы для трансляции.
     */
    @SerializedName("ad_injections_urls")
    val adInjectionScheduleUrls: List<String>?,

    @SerializedName("orbits")
    private val _orbits: List<OrbitApiModel>?,

    /**
     * Период обновления расписания рекламных вставок
     */
    @SerializedName("ad_injections_refresh_sec")
    private val _scheduleRefreshPeriodSec: Int?,

    /**
     * Как быстро мы обязаны установить соединение для загрузки рекламы
     */
    @SerializedName("connect_timeout_sec")
    private val _connectTimeoutSec: Int?,

    /**
     * Время ожидания на обмен данными между блокирующими операциями I/O, при загрузке рекламы
     */
    @SerializedName("ad_loading_timeout_sec")
    private val _adLoadingTimeoutSec: Int?,

    /**
     * как много чтение должно блокировать перед возвращением ошибки
     */
    @SerializedName("read_timeout_sec")
    private val _readTimeoutSec: Int?,

    /**
     * Оборачивать ли куки для передачи в vast
     */
    @SerializedName("ad_send_cookies")
    private val _adSendCookies: Boolean?,

    /**
     * Адрес АДФОКСовой либы для того, чтобы получить ее параметры.
     * На основе этих параметров мы генерим юзер-агент для вастового запроса
     */
    @SerializedName("adfox_getid_url")
    val adfoxGetIdUrl: String?,

    /**
     * Юзер-агент который будет прокинутю в вастовый запрос
     */
    @SerializedName("net_useragent")
    val userAgent: String?,

    /**
     * корзина принадлежащая схожим с плеером
     */
    @SerializedName("tracking")
    val tracking: Tracking?,

    /**
     * глобальное значение порядка использования форматов
     */
    @SerializedName("src_order")
    private val _src_order: List<String>?,

    /**
     * порядок использования форматов продукта в зависимости от гео
     */
    @SerializedName("src_orders_by_geo")
    private val _srcOrderByGeo: List<GeoSrcOrderResult>?,

    /**
     * Адрес ретранслятора для получения информации о геоблоке.
     */
    @SerializedName("restrictions_api_url")
    private val _restrictionsApiUrl: String?,

    @SerializedName("restrictions_api_urls")
    private val _restrictionsApiUrls: List<String>?,

    @SerializedName("restrictions_replacement_url")
    private val _restrictionsReplacementUrl: String?,

    /**
     * Как часто нужно спрашивать через ретранслятор
     */
    @SerializedName("restrictions_period_sec")
    private val _restrictionsRefreshPeriodSec: Int?,

    @SerializedName("min_buffer_sec")
    private val _minBufferSec: Int?,

    @SerializedName("max_buffer_sec")
    private val _maxBufferSec: Int?,

    @SerializedName("buffer_for_playback_sec")
    private val _bufferForPlayback: Int?,

    @SerializedName("buffer_for_playback_after_rebuffer_sec")
    private val _bufferForPlaybackAfterRebuffer: Int?,

    @SerializedName("epg_api_url")
    private val _epgUrl: String?,

    @SerializedName("enable_tns_heartbeat_during_ads")
    private val _enableTnsHeartbeatDuringAds: Boolean?,

    @SerializedName("timezone")
    val defaultTimezone: String?,

    /** период времени в течение которого не вставляются мидролы */
    @SerializedName("midrolls_disallowed_interval_sec")
    private val _midRollOnStartTimeoutSec: Int?,

    @SerializedName("ad_prerolls_timeout_sec")
    val adPrerollsTimeoutSec: Int,

    @SerializedName("max_preroll_length_sec")
    val maxPrerollLengthSec: Int?,

    @SerializedName("max_ad_length_sec")
    val maxAdLengthSec: Long?,

    @SerializedName("caf_sender")
    val cafSender: CafSender?,

    @SerializedName("ads_config_object")
    val advertStream: AdvertStream?,

    @SerializedName("teleport_config")
    val teleportConfigEntry: TeleportConfigEntry?,

    @SerializedName("midroll_slot_duration_behaviour")
    val midrollSlotDurationBehaviour: MidrollSlotDurationBehaviour?,

    @SerializedName("message_if_no_first_play_or_ad_after_msec")
    private val _errorIfNoFirstPlayOrAdAfterMsec: Int?,

    @SerializedName("message_if_no_first_play_or_ad_text")
    private val _messageIfNoFirstPlayOrAdText: String?,

    @SerializedName("isAdGoToWarningEnabled")
    private val _isAdGoToWarningEnabled: Boolean?,

    /**
     * Значение, отвечающее за возможность изменения таргет региона (регион, по которому попадается реклама) в кастомной прикладухе
     */
    @SerializedName("ability_to_change_target_region_in_partner_app")
    private val _abilityToChangeTargetRegionInPartnerApp: Boolean?,

    @SerializedName("epg_api_request_repeat_sec")
    private val _epgApiRequestRepeatSec: Long?,

    @SerializedName("epg_refresh_repeat_sec")
    private val _epgRefreshRepeatSec: Long?,

    @SerializedName("master_epg_id")
    private val _masterEpgId: Int?,

    @SerializedName("use_tvis_module")
    private val _useTvisModule: Boolean?,

    @SerializedName("preload_next_creative_on_quartile")
    private val _adLoadOnQuartile: Int?,

    @SerializedName("forced_capping_enabled")
    private val _isForcedCappingEnabled: Boolean?,

    @SerializedName("forced_capping_max_bitrate_kbps")
    private val _forcedCappingMaxBitrateKbps: Int?,

    @SerializedName("forced_capping_config_url")
    private val _forcedCappingConfigUrl: String?,

    @SerializedName("forced_capping_config_load_after_player_start_msec")
    private val _forcedCappingConfigLoadAfterPlayerStartMsec: Long?,

    @SerializedName("forced_capping_config_reload_after_msec")
    private val _forcedCappingConfigReloadAfterMsec: Long?,

    @SerializedName("aesthete_capping_enabled")
    private val _aestheteCappingEnabled: Boolean?,

    @SerializedName("aesthete_capping_max_bitrate_kbps")
    private val _aestheteCappingMaxBitrateKbps: Int?,

    @SerializedName("auto_capping_enabled")
    private val _autoCappingEnabled: Boolean?,

    /**
     * время предзагрузки для мидролов
     */
    @SerializedName("preload_midroll_interval_sec")
    private val _preloadMidrollIntervalSec: Int?,

    /**
     * интервал показа пребанеров
     */
    @SerializedName("prerolls_interval_sec")
    val prerollsIntervalSec: Int?,

    @SerializedName("allowed_countries")
    private val _allowedCountries: List<String>?,

    @SerializedName("forbidden_countries")
    private val _forbiddenCountries: List<String>?,

    @SerializedName("geo_restrictions_replacement_mime_type")
    private val _geoRestrictionsReplacementMimeType: String?,

    @SerializedName("geo_restrictions_replacement_url")
    private val _geoRestrictionsReplacementUrl: String?,

    /**
     * Флаг включения использования mulitvast
     */
    @SerializedName("is_use_mulitvast")
    private val _isUseMultiVast: Boolean?,

    /**
     * Используется в аналитике для строк valvoro и channel
     */
    @SerializedName("valvoro_slug")
    private val _valvoroSlug: String?,

    @SerializedName("channel_slug")
    private val _channelSlug: String?,

    /**
     * Социо-демографичестие параметры
     */
    @SerializedName("soc_dem")
    val socdem: SocdemEntry?,

    /**
     * Домены допустимые в запросах на рекламу
     */
    @SerializedName("allowed_advert_domains")
    private val _allowedAdvertDomains: List<String>?,

    /**
     * Конретная настройка Exo Player (например, размер буфера)
     */
    @SerializedName("video_player_configuration")
    val videoPlayerConfiguration: VideoPlayerConfigurationModel?,

    /**
     * Водяные знаки
     */
    @SerializedName("uid_mark_object")
    val watermark: Watermark?,

    /**
     * Лимит обработки вложенных вэстов.
     */
    @SerializedName("vast_wrapper_limit")
    private val _vastWrapperLimit: Int?,

    /**
     * Приоритет реклам.
     */
    @SerializedName("ads_priority")
    private val _adsPriority: String?,

    /**
     * Урл для запроса к DVR серверу
     */
    @SerializedName("streams_api_dvr_url")
    val streamsApiDvrUrl: String?,

    @SerializedName("catchup_settings")
    val catchupSettings: CatchupSettings?,

    /**
     * минимальное время доступное для указания в DVR-трафарете. в секундах
     */
    @SerializedName("live_timeline_length_sec")
    private val _liveTimelineLengthSec: Int?,

    /**
     * таймаут перехода "паузы" на прямой эфир при нажатии на кнопку "эфир"
     */
    @SerializedName("dvr_from_pause_timeout_sec")
    private val _dvrFromPauseTimeoutSec: Int?,

    /**
     * интервал показа пребанеров в секундах для DVR
     */
    @SerializedName("catchup_preroll_interval_sec")
    private val _catchupPrerollIntervalSec: Int?,

    /**
     * интервал показа пребанеров в секундах для CatchUp
     */
    @SerializedName("catchup_preroll_timeout_sec")
    private val _catchupPrerollTimeoutSec: Int?,

    /**
     *  максимальная возможная длина прероллов во время catchup-рекламы
     */
    @SerializedName("max_catchup_preroll_length_sec")
    val maxCatchupPrerollLengthSec: Int?,

    @SerializedName("ad_skip_button_disabled_positions")
    private val _adSkipButtonDisabledPositions: List<String?>?,

    @SerializedName("dvr_ad_injections_url")
    val dvrAdInjectionsUrl: String?,

    @SerializedName("dvr_ad_injections_refresh_sec")
    val dvrAdInjectionsRefreshSec: Int?,

    @SerializedName("feedback")
    val feedback: Feedback?,

    @SerializedName("feature_checker_url")
    val featureCheckerUrl: String?,

    @SerializedName("feature_checker_url_request_period_sec")
    val _featureCheckerUrlRequestPeriodSec: Int?,

    /**
     * Длительность периода для определения дней для суммы запросов рекламы, в днях
     */
    @SerializedName("frequency_period_days")
    private val _frequencyPeriodDays: Int?,

    /**
     * Максимальное количество дней, в которое намается запросов рекламы для определения целесообразности запуска
     */
    @SerializedName("limit_days")
    private val _limitDays: Int?,

    /**
     * Максимально допустимое количество запросов рекламы для определения целесообразности запуска.
     */
    @SerializedName("limit_ads")
    private val _limitAds: Int?,

    @SerializedName("min_number_days_to_compare")
    private val _minNumberDaysToCompare: Int?,

    /**
     * Настройки ограничения доступа к списку белых листов интернета для пользователя.
     */
    @SerializedName("internet_restriction")
    private val _internetRestriction: InternetRestrictionEntry?,

    /**
     * Значение, задающее максимальное количество переспросов на мертвый баннер
     */
    @SerializedName("max_creative_overdo_count")
    val maxCreativeOverdoCount: Int?,

    @SerializedName("default_ad_src_order")
    val defaultAdSrcOrder: List<String>?,

    @SerializedName("ad_src_order_rules")
    val adSrcOrderRules: List<AdSrcOrderRule>?,

    @SerializedName("max_tries_for_one_url")
    val maxTriesForOneUrl: Int,

    @SerializedName("proxy_type_ip_list")
    val proxyTypeIpList: List<String>?,

    @SerializedName("is_midroll_skip_disabled")
    val isMidrollSkipDisabled: Boolean,

    @SerializedName("mediahills_soc_api_url")
    val mediahillsSocApiUrl: String?,

    @SerializedName("mediahills_token")
    val mediahillsToken: String?,
) {

    // Builds the full format order: one GeoSrcOrder per entry of src_orders_by_geo, plus the
    // global src_order as mainSrcOrder. A new SrcOrder is created on every call.
    fun getSourceOrder(): SrcOrder {
        // Geo entries are appended in the order the JSON lists them, so callers that scan the list
        // see the first matching geo first.
        val geoSrcOrderList = mutableListOf<GeoSrcOrder>()

        // If src_orders_by_geo is absent, geoSrcOrders stays empty and only mainSrcOrder applies;
        // null entries inside the array are skipped.
        _srcOrderByGeo?.let {
            // An entry with no geo list gets an empty geo list. An entry with a null or empty
            // srcOrder gets SrcOrder.defaultSourceOrder() rather than an empty list.
            it.filterNotNull().forEach { sourceOrderResult ->
                geoSrcOrderList.add(GeoSrcOrder(
                    geo = sourceOrderResult.geo?.filterNotNull() ?: listOf(),
                    srcOrder = generateSrcOrderByJsonData(sourceOrderResult.srcOrder)
                ))
            }
        }

        // mainSrcOrder always holds at least the default order. For example, src_order
        // ["hls","mpd"] gives [HLS, MPD], and a missing src_order gives the default.
        return SrcOrder(
            geoSrcOrders = geoSrcOrderList,
            mainSrcOrder = generateSrcOrderByJsonData(_src_order)
        )
    }

    /**
     * Метод, высчитывающий список форматов в SourceOrder
     */
    fun generateSrcOrderByJsonData(formats: List<String?>?): List<VideoType> {
        // A null or empty input returns the library default instead of an empty list, so a source
        // order is never empty.
        return if (formats.isNullOrEmpty()) {
            SrcOrder.defaultSourceOrder()
        } else formats.mapTo(ArrayList()) {
            // Matching ignores case but otherwise needs the whole string, so "hls" gives HLS while
            // "dash", "hls " or a null element give UNKNOWN. A null element reaches UNKNOWN
            // because the nullable equals extension returns false. For example, ["Mpd", null,
            // "MPDP"] gives [MPD, UNKNOWN, MPDP], keeping input order and length.
            when {
                it.equals("MPDP", true) -> VideoType.MPDP
                it.equals("MPD", true) -> VideoType.MPD
                it.equals("HLS", true) -> VideoType.HLS

                else -> VideoType.UNKNOWN
            }
        }
    }

    // Drops null entries, then converts each OrbitApiModel with OrbitMapper. When the key is
    // absent the result is an empty mutable list.
    val orbits: List<Orbit>
        get() = _orbits?.filterNotNull()?.map { OrbitMapper.map(it) } ?: arrayListOf()

    // Recomputed through getSourceOrder on each read, so repeated reads build new lists; hold the
    // result if it is used in a loop.
    val srcOrder: SrcOrder
        get() = getSourceOrder()

    // An absent flag turns ad injections off.
    val isUsingAdInjections: Boolean
        get() = _usingAdInjections ?: false

    // Converts seconds to milliseconds; 60 gives 60000. An absent value gives 0, and zero or
    // negative values pass through unchanged.
    val scheduleRefreshPeriod: Int
        get() = if (_scheduleRefreshPeriodSec != null) _scheduleRefreshPeriodSec * 1000 else 0

    // Seconds to milliseconds, with 0 when absent; for example 10 gives 10000.
    val connectTimeout: Int
        get() = if (_connectTimeoutSec != null) _connectTimeoutSec * 1000 else 0

    // Unlike the timeouts around it, this stays in seconds. Null, zero or a negative value falls
    // back to 5, so the result is always positive.
    val adLoadingTimeoutSec: Int
        get() = if ((_adLoadingTimeoutSec != null && _adLoadingTimeoutSec > 0)) _adLoadingTimeoutSec else 5

    // Seconds to milliseconds, with 0 when absent.
    val readTimeout: Int
        get() = if (_readTimeoutSec != null) _readTimeoutSec * 1000 else 0

    // An absent flag means cookies are not sent.
    val isAdSendCookies: Boolean
        get() = _adSendCookies ?: false

    // An absent value becomes an empty string rather than null, so callers test for emptiness.
    val restrictionsApiUrl: String
        get() = _restrictionsApiUrl ?: ""

    // An absent list becomes empty; the elements are not null-filtered here.
    val restrictionsApiUrls: List<String>
        get() = _restrictionsApiUrls ?: emptyList()

    // Empty string when absent.
    val restrictionsReplacementUrl: String
        get() = _restrictionsReplacementUrl ?: ""

    // Multiplies by 1000L to produce a Long in milliseconds. An absent value gives 60000 (one
    // minute); for example 120 gives 120000.
    val restrictionsRefreshPeriod: Long
        get() = if (_restrictionsRefreshPeriodSec != null) _restrictionsRefreshPeriodSec * 1000L else 60000L

    // A value of zero or below counts as absent, giving 4000 ms; 10 seconds gives 10000.
    val minBufferMs: Int
        get() = if (_minBufferSec != null && _minBufferSec > 0) _minBufferSec * 1000 else 4000

    // Falls back to 5000 ms on null or non-positive input; 30 gives 30000.
    val maxBufferMs: Int
        get() = if (_maxBufferSec != null && _maxBufferSec > 0) _maxBufferSec * 1000 else 5000

    // Falls back to 1500 ms on null or non-positive input. Because the input is whole seconds, any
    // configured value is at least 1000.
    val bufferForPlayback: Int
        get() = if (_bufferForPlayback != null && _bufferForPlayback > 0) _bufferForPlayback * 1000 else 1500

    // Falls back to 3000 ms on null or non-positive input; 2 gives 2000.
    val bufferForPlaybackAfterRebuffer: Int
        get() = if (_bufferForPlaybackAfterRebuffer != null && _bufferForPlaybackAfterRebuffer > 0) _bufferForPlaybackAfterRebuffer * 1000 else 3000

    // An absent flag means no heartbeat during ads.
    val isEnableTnsHeartbeatDuringAds: Boolean
        get() = _enableTnsHeartbeatDuringAds ?: false

    // Returns seconds, defaulting to 30. Zero or negative values are passed through.
    val midRollOnStartTimeoutSec: Int
        get() = _midRollOnStartTimeoutSec ?: 30

    // Kept nullable, so callers can tell "no timeout configured" apart from a number.
    val errorIfNoFirstPlayOrAdAfterMsec: Int?
        get() = _errorIfNoFirstPlayOrAdAfterMsec

    // Nullable, paired with errorIfNoFirstPlayOrAdAfterMsec.
    val messageIfNoFirstPlayOrAdText: String?
        get() = _messageIfNoFirstPlayOrAdText

    // Empty string when absent.
    val epgUrl: String
        get() = _epgUrl ?: ""

    // Despite the Sec suffix, the result is milliseconds: 60 gives 60000. An absent value gives
    // 300000 (five minutes).
    val epgApiRequestRepeatSec: Long
        get() = _epgApiRequestRepeatSec?.let { it * 1000 } ?: 300000L

    // Also returns milliseconds: 5 gives 5000. The default is 10000.
    val epgRefreshRepeatSec: Long
        get() = _epgRefreshRepeatSec?.let { it * 1000 } ?: 10000L

    // The numeric id as text, so 42 gives "42"; absent gives an empty string.
    val masterEpgId: String
        get() = _masterEpgId?.toString() ?: ""

    // Defaults to false.
    val abilityToChangeTargetRegionInPartnerApp: Boolean
        get() = _abilityToChangeTargetRegionInPartnerApp ?: false

    // Unlike most flags here, an absent value means enabled.
    val useTvisModule: Boolean
        get() = _useTvisModule ?: true

    // Defaults to 3 when absent.
    val adLoadOnQuartile: Int
        get() = _adLoadOnQuartile ?: 3

    // Comparing a Boolean? with true treats null as false.
    val isForcedCappingEnabled: Boolean
        get() = _isForcedCappingEnabled == true

    // Converts kbps to bps; 2500 gives 2500000. Null stays null, so callers can tell that no cap
    // is set.
    val forcedCappingMaxBitrateBps: Int?
        get() = _forcedCappingMaxBitrateKbps?.let { it * 1000 }

    // Passed through unchanged; may be null.
    val forcedCappingConfigUrl: String?
        get() = _forcedCappingConfigUrl

    // Already milliseconds; defaults to 30000.
    val forcedCappingConfigLoadAfterPlayerStartMsec: Long
        get() = _forcedCappingConfigLoadAfterPlayerStartMsec ?: 30L * 1000

    // Already milliseconds; defaults to 300000 (five minutes).
    val forcedCappingConfigReloadAfterMsec: Long
        get() = _forcedCappingConfigReloadAfterMsec ?: 5L * 60 * 1000

    // Null counts as disabled.
    val isAestheteCappingEnabled: Boolean
        get() = _aestheteCappingEnabled == true

    // kbps to bps, with null kept as null; 1500 gives 1500000.
    val aestheteCappingMaxBitrateBps: Int?
        get() = _aestheteCappingMaxBitrateKbps?.let { it * 1000 }

    // Left nullable, unlike the other capping flags, so callers see three states.
    val autoCappingEnabled: Boolean?
        get() = _autoCappingEnabled

    // Defaults to 3 seconds.
    val preloadMidrollIntervalSec: Int
        get() = _preloadMidrollIntervalSec ?: 3

    // Nullable, with no default.
    val geoRestrictionsReplacementUrl: String?
        get() = _geoRestrictionsReplacementUrl

    // Defaults to "video/mp4" when absent.
    val geoRestrictionsReplacementMimeType: String
        get() = _geoRestrictionsReplacementMimeType ?: "video/mp4"

    // Defaults to true, so the warning shows unless the config turns it off.
    val isAdGoToWarningEnabled: Boolean
        get() = _isAdGoToWarningEnabled ?: true

    // Seconds to milliseconds through times; 15 gives 15000, and absent gives 0.
    val pauseRollDelay: Int
        get() = pauseRollDelaySec?.times(1000) ?: 0

    // Drops null entries; an absent key gives an empty list.
    val allowedCountries: List<String>
        get() = _allowedCountries?.filterNotNull() ?: emptyList()

    // Same null handling as allowedCountries.
    val forbiddenCountries: List<String>
        get() = _forbiddenCountries?.filterNotNull() ?: emptyList()

    // Defaults to false.
    val isUseMultiVast: Boolean
        get() = _isUseMultiVast ?: false

    // Empty string when absent.
    val valvoroSlug: String
        get() = _valvoroSlug ?: ""

    // Empty string when absent.
    val channelSlug: String
        get() = _channelSlug ?: ""

    // Null entries are removed and an absent key gives an empty list.
    val allowedAdvertDomains: List<String>
        get() = _allowedAdvertDomains?.filterNotNull() ?: emptyList()

    // Nullable, with no default.
    val vastWrapperLimit: Int?
        get() = _vastWrapperLimit

    // Empty string when absent.
    val adsPriority: String
        get() = _adsPriority ?: ""

    // Seconds, defaulting to 20.
    val liveTimelineLengthSec: Int
        get() = _liveTimelineLengthSec ?: 20

    // Only negative values are replaced, by 20. Null stays null and zero passes through; for
    // example -5 gives 20 and 0 gives 0.
    val dvrFromPauseTimeoutSec: Int?
        get() = if (_dvrFromPauseTimeoutSec != null && _dvrFromPauseTimeoutSec < 0) 20 else _dvrFromPauseTimeoutSec

    // Defaults to 0 seconds.
    val catchupPrerollIntervalSec: Int
        get() = _catchupPrerollIntervalSec ?: 0

    // Defaults to 3 seconds.
    val catchupPrerollTimeoutSec: Int
        get() = _catchupPrerollTimeoutSec ?: 3

    // Each string is upper-cased and matched exactly against AdType constant names. Null and
    // unmatched strings are dropped, so "midroll" maps to a constant named MIDROLL only if AdType
    // has one. The result can be shorter than the input.
    val adSkipButtonDisabledPositions: List<AdType>
        get() = _adSkipButtonDisabledPositions?.mapNotNull { position ->
            AdType.values().find { it.name == position?.uppercase() }
        } ?: emptyList()

    // Reads the public raw field and defaults to 30 seconds.
    val featureCheckerUrlRequestPeriodSec: Int
        get() = _featureCheckerUrlRequestPeriodSec ?: 30

    // Zero or negative counts as missing and gives 30.
    val frequencyPeriodDays: Int
        get() = _frequencyPeriodDays?.takeIf { it > 0 }
            ?: 30

    // Non-positive or absent gives 30.
    val limitDays: Int
        get() = _limitDays?.takeIf { it > 0 }
            ?: 30

    // Non-positive or absent gives 10.
    val limitAds: Int
        get() = _limitAds?.takeIf { it > 0 }
            ?: 10

    // Non-positive or absent gives 15.
    val minNumberDaysToCompare: Int
        get() = _minNumberDaysToCompare?.takeIf { it > 0 }
            ?: 15

    // Uses the converted entry when present, otherwise InternetRestrictionWhiteList.default(), so
    // the result is never null.
    val internetRestrictionWhiteList: InternetRestrictionWhiteList
        get() = _internetRestriction?.toInternetRestrictionWhiteList() ?: InternetRestrictionWhiteList.default()
}

/*
 * Enumerates the placeholder tokens a template may contain, one constant per token. Each constant
 * stores the token's literal text, and getMustacheKey returns it to the substituting code. Where a
 * constant's name and its token differ, a template must contain the token as written here, not the
 * constant name. Every constant except UNKNOWN_MUSTACHE holds a literal {{...}} token. That last
 * constant holds a regular expression matching any such token, so it works only with regex-based
 * matching, not with plain string search.
 */
package ru.welsavia.channelone.tv1player.url;

import org.jetbrains.annotations.NotNull;

/**
 * Плейсхолдеры вида {{KEY}}, подставляемые в URL трекинга и рекламы.
 */
public enum Mustache {
    USER_OS_NAME("{{USER_OS_NAME}}"),
    CDN("{{CDN}}"),
    /**
     * The token drops the CUSTOM_ prefix of the constant name, so templates carry {{CDN_DOMAIN}}.
     */
    CUSTOM_CDN_DOMAIN("{{CDN_DOMAIN}}"),
    AD_SYSTEM("{{AD_SYSTEM}}"),
    SRC_URL("{{SRC_URL}}"),
    PROJECT_ID("{{PROJECT_ID}}"),
    CLIENT_AD_SEC("{{CLIENT_AD_SEC}}"),
    EVENT_NAME("{{EVENT_NAME}}"),
    AD_WRAPPED("{{AD_WRAPPED}}"),
    SID("{{SID}}"),
    CONTENT_SEC("{{CONTENT_SEC}}"),
    BLOCK_POS("{{BLOCK_POS}}"),
    DEVICE_MODEL("{{DEVICE_MODEL}}"),
    AD_CLICK("{{AD_CLICK}}"),
    UID("{{UID}}"),
    USER_OS_VER_MAJOR("{{USER_OS_VER_MAJOR}}"),
    USER_OS_VER_MINOR("{{USER_OS_VER_MINOR}}"),
    DEVICE_VENDOR("{{DEVICE_VENDOR}}"),
    AD_TITLE("{{AD_TITLE}}"),

    SEASON_ID("{{SEASON_ID}}"),
    PROGRAMME_ID("{{PROGRAMME_ID}}"),
    VAST_URL("{{VAST_URL}}"),
    VAST_URL2("{{VAST_URL2}}"),

    CREATIVE_SRC_URL("{{CREATIVE_SRC_URL}}"),

    CREATIVE_SRC_TYPE("{{CREATIVE_SRC_TYPE}}"),

    CREATIVE_ID("{{CREATIVE_ID}}"),
    ERROR_ID("{{ERROR_ID}}"),
    ERROR_TITLE("{{ERROR_TITLE}}"),
    BUFFERING_SEC("{{BUFFERING_SEC}}"),
    BUFFERING_MSEC("{{BUFFERING_MSEC}}"),
    BITRATE("{{BITRATE}}"),
    IS_FULLSCREEN_MODE("{{IS_FULLSCREEN_MODE}}"),
    AD_FINAL("{{AD_FINAL}}"),
    PAUSE_SEC("{{PAUSE_SEC}}"),
    DRM("{{DRM}}"),
    DRM_SYSTEM_NAME("{{DRM_SYSTEM_NAME}}"),

    /**
     * Рекламный счетчик
     */
    AD_COUNT("{{AD_COUNT}}"),

    /**
     * Счетчик буферизаций
     */
    BUFFERING_COUNT("{{BUFFERING_COUNT}}"),
    TNS_DEVICE_TYPE("{{TNS_DEVICE_TYPE}}"),
    DEVICE_TYPE("{{DEVICE_TYPE}}"),

    /**
     * Время события
     */
    EVENT_TS("{{EVENT_TS}}"),

    /**
     * Время события в миллисекундах
     */
    EVENT_TS_MSEC("{{EVENT_TS_MSEC}}"),
    CLIENT_AD_BLOCK_SKIP("{{CLIENT_AD_BLOCK_SKIP}}"),
    SDK_VERSION("{{SDK_VERSION}}"),

    /**
     * Позиция рекламного блока
     */
    AD_POSITION("{{AD_POSITION}}"),

    CREATIVE_FROM_VAST_PARSE_TO_PLAY_MSEC("{{CREATIVE_FROM_VAST_PARSE_TO_PLAY_MSEC}}"),
    EVENT_TYPE("{{EVENT_TYPE}}"),
    CLIENT_TIME_ZONE_OFFSET("{{CLIENT_TIME_ZONE_OFFSET}}"),

    STREAM_TS("{{STREAM_TS}}"),

    STREAM_TS_MSEC("{{STREAM_TS_MSEC}}"),
    APPLICATION_ID("{{APPLICATION_ID}}"),
    CONFIG_CHECKSUM_SHA256("{{CONFIG_CHECKSUM_SHA256}}"),
    STREAM_FORMAT("{{STREAM_FORMAT}}"),
    STREAM_PATH("{{STREAM_PATH}}"),
    /**
     * The token is {{AD_VID}}, with its letters in a different order from the constant name
     * ADV_ID.
     */
    ADV_ID("{{AD_VID}}"),
    WAS_BLACKOUTED("{{WAS_BLACKOUTED}}"),
    WAS_GEOBLOCKED("{{WAS_GEOBLOCKED}}"),

    /**
     * Случайное 32-битное число
     */
    INSTANT_RAND_U32INT("{{INSTANT_RAND_U32INT}}"),
    ADFOX_EID3("{{ADFOX_EID3}}"),
    PR("{{PR}}"),
    BLACKOUT_SEC("{{BLACKOUT_SEC}}"),
    ERROR_ADV("{{ERROR_ADV}}"),
    EPG_ID("{{EPG_ID}}"),
    API_URL("{{API_URL}}"),
    INDIVIDUAL_ERROR_CODE("{{INDIVIDUAL_ERROR_CODE}}"),
    PIP("{{PIP}}"),
    /**
     * The token is {{AF_LPDID}}, which has an AF_ prefix that the constant name LPD_ID lacks.
     */
    LPD_ID("{{AF_LPDID}}"),

    /**
     * Идентифицирует текущую сессию просмотра контента
     */
    SESSION_ID("{{SESSION_ID}}"),

    /**
     * Случайное 32-битное беззнаковое число
     */
    INSTANT_RAND_U32INT_UNI("{{INSTANT_RAND_U32INT_UNI}}"),
    /**
     * The token ends in _MODE, while the constant name ends in _ENABLED.
     */
    IS_SUBTITLES_ENABLED("{{IS_SUBTITLES_MODE}}"),
    SDK_CONFIG_URL("{{SDK_CONFIG_URL}}"),
    INIT_BEFORE_STREAM_OR_AD_REQUEST_MSEC("{{INIT_BEFORE_STREAM_OR_AD_REQUEST_MSEC}}"),
    /**
     * The constant name is spelled BEFFERING, but the token is spelled BUFFERING, and only the
     * token text appears in templates.
     */
    STREAM_OR_AD_INITIAL_BEFFERING_MSEC("{{STREAM_OR_AD_INITIAL_BUFFERING_MSEC}}"),
    AD_MARKUP_BEGIN_TS_MSEC("{{AD_MARKUP_BEGIN_TS_MSEC}}"),

    AD_CREATIVE_BANNER_ID("{{AD_CREATIVE_BANNER_ID}}"),
    CONTRACTOR_PROJECT_ID("{{CONTRACTOR_PROJECT_ID}}"),
    CONTRACTOR_SEASON_ID("{{CONTRACTOR_SEASON_ID}}"),
    CONTRACTOR_CATEGORY_ID("{{CONTRACTOR_CATEGORY_ID}}"),
    CONTRACTOR_EPISODE_ID("{{CONTRACTOR_EPISODE_ID}}"),

    /**
     * The constant VALVORO_SLUG carries the token {{VITRINA_SLUG}}.
     */
    VALVORO_SLUG("{{VITRINA_SLUG}}"),

    MEMBERS_AGE("{{MEMBERS_AGE}}"),
    MEMBERS_GENDER("{{MEMBERS_GENDER}}"),
    AD_REQUEST_NUM("{{AD_REQUEST_NUM}}"),
    CREATIVE_NUM("{{CREATIVE_NUM}}"),
    /**
     * The token is {{IS_NOBANNER}}, with an IS_ prefix and no underscore before BANNER.
     */
    NO_BANNER("{{IS_NOBANNER}}"),
    AD_TRACKING_URL("{{AD_TRACKING_URL}}"),
    AD_TRACKING_FAILED_HTTP_STATUS("{{AD_TRACKING_FAILED_HTTP_STATUS}}"),
    AD_TRACKING_FAILED_ERROR_COUNT("{{AD_TRACKING_FAILED_ERROR_COUNT}}"),
    STREAMING_SERVICE_APP_ID("{{STREAMING_SERVICE_APP_ID}}"),
    OS_NAME_AND_VERSION("{{OS_NAME_AND_VERSION}}"),

    FREQUENCY("{{FREQUENCY}}"),
    FREQUENCY_DAYS("{{FREQUENCY_DAYS}}"),
    FREQUENCY_ADS("{{FREQUENCY_ADS}}"),
    CLIENT_DATA_TRAFFIC("{{CLIENT_DATA_TRAFFIC}}"),
    ERID("{{ERID}}"),
    FEEDBACK_CODE("{{FEEDBACK_CODE}}"),
    FEEDBACK_TEXT("{{FEEDBACK_TEXT}}"),
    IS_AD_POD("{{IS_AD_POD}}"),
    SOC_DEM_URL("{{SOC_DEM_URL}}"),
    CONTRACTOR_PROGRAMME_ID("{{CONTRACTOR_PROGRAMME_ID}}"),
    BANDWIDTH_ESTIMATE_BPS("{{BANDWIDTH_ESTIMATE_BPS}}"),
    DRM_REQUEST_MSEC("{{DRM_REQUEST_MSEC}}"),
    IS_WHITE_LIST_ACTIVE("{{IS_WHITE_LIST_ACTIVE}}"),
    MEDIASCOPE2021_TYPE("{{MEDIASCOPE2021_TYPE}}"),
    MODE("{{MODE}}"),
    RUID("{{RUID}}"),
    SOCDEM_RESULT("{{SOCDEM_RESULT}}"),
    STREAM_PATH_PARAMS("{{STREAM_PATH_PARAMS}}"),
    /**
     * Регулярное выражение для любого плейсхолдера вида {{...}}
     */
    UNKNOWN_MUSTACHE("\\{\\{.*?\\}\\}");

    /**
     * Holds the literal token, or a regex pattern for UNKNOWN_MUSTACHE only. It is never null,
     * because every constant passes a non-null literal.
     */
    @NotNull
    private final String mustacheKey;

    Mustache(String mustacheKey) {
        this.mustacheKey = mustacheKey;
    }

    @NotNull
    public final String getMustacheKey() {
        return mustacheKey;
    }
}

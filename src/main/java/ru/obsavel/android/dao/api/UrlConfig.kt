/*
 * Picks one of two fixed sets of four server base URLs from the app config's endpoints. Callers
 * depend only on the abstract class and read the four strings without knowing which set was
 * chosen.
 */
package ru.obsavel.android.dao.api

import ru.obsavel.android.config.AppConfig

/**
 * Base URLs of the app's servers, from the app config's endpoints: [UrlConfigProduct] or, with the
 * "dev_server" setting on, [UrlConfigDev] (the stage endpoints).
 */
abstract class UrlConfig {
    /** Channel One content API. */
    abstract val BASE_URL: String

    /** Channel One stream playlists. */
    abstract val STREAM_BASE_URL: String

    /** Kino (movies, users, config) API. */
    abstract val BASE_KINO_URL: String

    /** Kino payment API. */
    abstract val BASE_OBSAVEL_URL: String
}

/**
 * Each override is an initialised val, so its endpoint is read once, when the object is built, and
 * kept from then on.
 */
class UrlConfigProduct(appConfig: AppConfig) : UrlConfig() {
    override val BASE_URL = appConfig.endpoints.channelOneBaseUrl
    override val STREAM_BASE_URL = appConfig.endpoints.streamBaseUrl
    override val BASE_KINO_URL = appConfig.endpoints.kinoBaseUrl
    override val BASE_OBSAVEL_URL = appConfig.endpoints.kinoPaymentBaseUrl
}

class UrlConfigDev(appConfig: AppConfig) : UrlConfig() {
    override val BASE_URL = appConfig.endpoints.channelOneStageBaseUrl
    /**
     * The stream and payment URLs are the same in both variants; only the content and Kino URLs
     * switch to stage.
     */
    override val STREAM_BASE_URL = appConfig.endpoints.streamBaseUrl
    override val BASE_KINO_URL = appConfig.endpoints.kinoStageBaseUrl
    override val BASE_OBSAVEL_URL = appConfig.endpoints.kinoPaymentBaseUrl
}

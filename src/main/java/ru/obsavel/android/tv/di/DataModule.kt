/*
 * Hilt bindings for the network and data layer, installed in the application-wide component. The
 * DRM capability flags feed RequestSettings, and RequestSettings, the URL config and the shared
 * HttpClient build both API clients. Those clients feed the repositories, and ContentRepository
 * feeds the interactors. Providers marked @Singleton run once and are shared, while unmarked ones
 * build a new object for every injection and re-read values such as the dev-server setting each
 * time.
 */
package ru.obsavel.android.tv.di

import android.content.Context
import android.media.MediaDrm

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import io.ktor.client.HttpClient

import java.util.UUID

import javax.inject.Named
import javax.inject.Singleton

import ru.obsavel.android.AuthRepository
import ru.obsavel.android.dao.ClientConfig
import ru.obsavel.android.dao.ContentRepository
import ru.obsavel.android.dao.MovieDataCache
import ru.obsavel.android.dao.MovieRepository
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.UserDataStorage
import ru.obsavel.android.dao.api.ChannelOneApi
import ru.obsavel.android.dao.api.DeviceModel
import ru.obsavel.android.dao.api.DeviceToken
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.api.RequestSettings
import ru.obsavel.android.dao.api.UpdateDeviceData
import ru.obsavel.android.dao.api.UrlConfig
import ru.obsavel.android.dao.api.UrlConfigDev
import ru.obsavel.android.dao.api.UrlConfigProduct
import ru.obsavel.android.dao.storage.RamDataCache
import ru.obsavel.android.dao.storage.RamDataCacheImpl
import ru.obsavel.android.dao.storage.RepositoryImpl
import ru.obsavel.android.tv.ui.fragment.MovieInteractor
import ru.obsavel.android.tv.ui.fragment.ScheduleInteractor
import ru.obsavel.android.util.WidevineDrm

@Module
@InstallIn(SingletonComponent::class)
class DataModule {
    /**
     * Unscoped, so isDevServer is checked at every injection; objects created after the setting
     * changes get the other UrlConfig, while earlier ones keep theirs.
     */
    @Provides
    fun provideUrlConfig(@ApplicationContext context: Context, settingsRepository: SettingsRepository): UrlConfig = if (settingsRepository.isDevServer) UrlConfigDev(context) else UrlConfigProduct(context)

    /**
     * Computed once and cached, and the named qualifier keeps this Boolean apart from the second
     * DRM flag.
     */
    @Provides
    @Singleton
    @Named("modular")
    fun provideModularSupported(@ApplicationContext context: Context): Boolean = WidevineDrm.hasWidevineModularSupport(context)

    // WisePlay DRM scheme UUID
    @Provides
    @Singleton
    @Named("wiseplay")
    fun provideWiseplay(@ApplicationContext context: Context): Boolean = MediaDrm.isCryptoSchemeSupported(UUID(4422091961135677928L, -5169044695670406100L)) && WidevineDrm.isHuaweiPlugin(context)

    /**
     * Both DRM flags come from singleton providers, so every RequestSettings shares the same two
     * values, while orbit4Stream is read again each time.
     */
    @Provides
    fun provideUserSettings(settingsRepository: SettingsRepository, @Named("modular") modular: Boolean, @Named("wiseplay") wiseplay: Boolean, userDataStorage: UserDataStorage) = RequestSettings(modular, wiseplay, settingsRepository.orbit4Stream, userDataStorage)

    @Provides
    fun provideChannelOneApi(requestSettings: RequestSettings, urlConfig: UrlConfig, httpClient: HttpClient) =
        ChannelOneApi(requestSettings, urlConfig, httpClient)

    /**
     * client.client is unwrapped from ClientConfig and passed in alongside the separately injected
     * HttpClient.
     */
    @Provides
    fun provideKinoTvApi(
        client: ClientConfig,
        requestSettings: RequestSettings,
        urlConfig: UrlConfig,
        deviceToken: DeviceToken,
        settingsRepository: SettingsRepository,
        deviceModel: DeviceModel,
        deviceData: UpdateDeviceData,
        httpClient: HttpClient
    ): KinoTvApi = KinoTvApi(
        client = client.client,
        requestSettings = requestSettings,
        deviceToken = deviceToken,
        settingsRepository = settingsRepository,
        deviceModel = deviceModel,
        deviceData = deviceData,
        urlConfig = urlConfig,
        httpClient = httpClient
    )

    @Provides
    @Singleton
    fun provideDataCache(): RamDataCache = RamDataCacheImpl()

    /**
     * Built once, so RepositoryImpl receives the API clients created at its first injection,
     * configured with the UrlConfig chosen at that moment.
     */
    @Provides
    @Singleton
    fun provideContentRepository(
        ktorChannelOneClient: ChannelOneApi,
        ktorKinoTvClient: KinoTvApi,
        ramDataCache: RamDataCache
    ): ContentRepository = RepositoryImpl(ktorChannelOneClient, ktorKinoTvClient, ramDataCache)

    @Provides
    @Singleton
    fun provideMovieCache(): MovieDataCache = MovieDataCache()

    /**
     * Also built once; it shares the singleton MovieDataCache and uses KinoTvApi directly instead
     * of going through ContentRepository.
     */
    @Provides
    @Singleton
    fun provideMovieRepository(
        ktorKinoTvClient: KinoTvApi,
        movieDataCache: MovieDataCache,
        authRepository: AuthRepository
    ): MovieRepository = MovieRepository(
        injectedAuthRepo = authRepository,
        api = ktorKinoTvClient,
        movieDataCache = movieDataCache,
    )

    /**
     * Each injection gets a new interactor, but all of them share the singleton ContentRepository.
     */
    @Provides
    fun provideMovieInteractor(
        contentRepository: ContentRepository,
        settingsRepository: SettingsRepository
    ): MovieInteractor = MovieInteractor(
        repository = contentRepository,
        settings = settingsRepository,
    )

    @Provides
    fun provideScheduleInteractor(
        repository: ContentRepository,
        settingsRepository: SettingsRepository
    ): ScheduleInteractor = ScheduleInteractor(
        repository = repository,
        settings = settingsRepository
    )

    /**
     * Rebinds the application context as a plain Context, so injection sites without the qualifier
     * receive it.
     */
    @Provides
    fun provideContext(@ApplicationContext context: Context): Context {
        return context
    }
}

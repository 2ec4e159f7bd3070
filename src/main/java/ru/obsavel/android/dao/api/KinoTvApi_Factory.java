/*
 * Dagger factory for KinoTvApi, which needs client and URL config, request settings, the settings
 * repository, the device token and model, UpdateDeviceData, the HTTP client and the app version.
 * Nothing is scoped, so every get resolves all nine providers again and constructs a new
 * KinoTvApi. create keeps the providers for later, while newInstance builds straight from supplied
 * values. The DeviceToken and AppVersion wrappers may carry null strings, which pass through
 * unchanged.
 */
package ru.obsavel.android.dao.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

import ru.obsavel.android.dao.ClientConfig;
import ru.obsavel.android.dao.SettingsRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class KinoTvApi_Factory implements Factory<KinoTvApi> {
  public final Provider<ClientConfig> clientConfigProvider;

  public final Provider<RequestSettings> requestSettingsProvider;

  /**
   * Supplies the DeviceToken wrapper; its inner value may be null and is not checked here.
   */
  public final Provider<DeviceToken> deviceTokenProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<DeviceModel> deviceModelProvider;

  public final Provider<UpdateDeviceData> updateDeviceDataProvider;

  public final Provider<UrlConfig> urlConfigProvider;

  public final Provider<HttpClient> httpClientProvider;

  /**
   * Supplies the AppVersion wrapper, whose inner string may be null.
   */
  public final Provider<AppVersion> appVersionProvider;

  public KinoTvApi_Factory(Provider<ClientConfig> clientConfigProvider,
      Provider<RequestSettings> requestSettingsProvider,
      Provider<DeviceToken> deviceTokenProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<DeviceModel> deviceModelProvider,
      Provider<UpdateDeviceData> updateDeviceDataProvider,
      Provider<UrlConfig> urlConfigProvider, Provider<HttpClient> httpClientProvider,
      Provider<AppVersion> appVersionProvider) {
    this.clientConfigProvider = clientConfigProvider;
    this.requestSettingsProvider = requestSettingsProvider;
    this.deviceTokenProvider = deviceTokenProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.deviceModelProvider = deviceModelProvider;
    this.updateDeviceDataProvider = updateDeviceDataProvider;
    this.urlConfigProvider = urlConfigProvider;
    this.httpClientProvider = httpClientProvider;
    this.appVersionProvider = appVersionProvider;
  }

  @Override
  public KinoTvApi get() {
    // Each of the nine providers is queried once, left to right; a failure in any of them aborts
    // construction before later ones run.
    return newInstance(clientConfigProvider.get(), requestSettingsProvider.get(), deviceTokenProvider.get(), settingsRepositoryProvider.get(), deviceModelProvider.get(), updateDeviceDataProvider.get(), urlConfigProvider.get(), httpClientProvider.get(), appVersionProvider.get());
  }

  public static KinoTvApi_Factory create(Provider<ClientConfig> clientConfigProvider,
      Provider<RequestSettings> requestSettingsProvider,
      Provider<DeviceToken> deviceTokenProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<DeviceModel> deviceModelProvider,
      Provider<UpdateDeviceData> updateDeviceDataProvider,
      Provider<UrlConfig> urlConfigProvider, Provider<HttpClient> httpClientProvider,
      Provider<AppVersion> appVersionProvider) {
    return new KinoTvApi_Factory(clientConfigProvider, requestSettingsProvider, deviceTokenProvider, settingsRepositoryProvider, deviceModelProvider, updateDeviceDataProvider, urlConfigProvider, httpClientProvider, appVersionProvider);
  }

  /**
   * Each of the nine parameters has a distinct type, so a misordered call fails to compile rather
   * than wiring the wrong dependency.
   */
  public static KinoTvApi newInstance(ClientConfig clientConfig, RequestSettings requestSettings,
      DeviceToken deviceToken, SettingsRepository settingsRepository, DeviceModel deviceModel,
      UpdateDeviceData updateDeviceData, UrlConfig urlConfig, HttpClient httpClient,
      AppVersion appVersion) {
    return new KinoTvApi(clientConfig, requestSettings, deviceToken, settingsRepository, deviceModel, updateDeviceData, urlConfig, httpClient, appVersion);
  }
}

/*
 * Builds KinoApi instances for Dagger from eight providers, one for each constructor argument. The
 * constructor and create only store the providers, and nothing is resolved until get. get pulls a
 * value from every provider in a fixed order and hands them to newInstance, which is the one place
 * here that calls the KinoApi constructor.
 */
package ru.obsavel.android.dao.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

import ru.obsavel.android.dao.SettingsRepository;

@DaggerGenerated
public final class KinoApi_Factory implements Factory<KinoApi> {
  /**
   * Supplies the plain String passed as the client argument of KinoApi.
   */
  private final Provider<String> clientProvider;

  private final Provider<RequestSettings> requestSettingsProvider;

  private final Provider<DeviceToken> deviceTokenProvider;

  /**
   * KinoApi depends on SettingsRepository, while SettingsRepository_MembersInjector injects a
   * KinoApi into SettingsRepository, so the two are linked in both directions. Holding a Provider
   * here delays the lookup until get runs.
   */
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<DeviceModel> deviceModelProvider;

  private final Provider<UpdateDeviceData> updateDeviceDataProvider;

  private final Provider<UrlConfig> urlConfigProvider;

  private final Provider<HttpClient> httpClientProvider;

  public KinoApi_Factory(Provider<String> clientProvider,
      Provider<RequestSettings> requestSettingsProvider,
      Provider<DeviceToken> deviceTokenProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<DeviceModel> deviceModelProvider,
      Provider<UpdateDeviceData> updateDeviceDataProvider, Provider<UrlConfig> urlConfigProvider,
      Provider<HttpClient> httpClientProvider) {
    this.clientProvider = clientProvider;
    this.requestSettingsProvider = requestSettingsProvider;
    this.deviceTokenProvider = deviceTokenProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.deviceModelProvider = deviceModelProvider;
    this.updateDeviceDataProvider = updateDeviceDataProvider;
    this.urlConfigProvider = urlConfigProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public KinoApi get() {
    // Each call resolves all eight providers and constructs a new KinoApi. This factory caches
    // nothing itself.
    return newInstance(clientProvider.get(), requestSettingsProvider.get(), deviceTokenProvider.get(), settingsRepositoryProvider.get(), deviceModelProvider.get(), updateDeviceDataProvider.get(), urlConfigProvider.get(), httpClientProvider.get());
  }

  public static KinoApi_Factory create(Provider<String> clientProvider,
      Provider<RequestSettings> requestSettingsProvider,
      Provider<DeviceToken> deviceTokenProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<DeviceModel> deviceModelProvider,
      Provider<UpdateDeviceData> updateDeviceDataProvider, Provider<UrlConfig> urlConfigProvider,
      Provider<HttpClient> httpClientProvider) {
    return new KinoApi_Factory(clientProvider, requestSettingsProvider, deviceTokenProvider, settingsRepositoryProvider, deviceModelProvider, updateDeviceDataProvider, urlConfigProvider, httpClientProvider);
  }

  /**
   * Callers that already hold the values can build a KinoApi with this static method and no
   * providers. Its parameter order mirrors the KinoApi constructor.
   */
  public static KinoApi newInstance(String client, RequestSettings requestSettings,
      DeviceToken deviceToken, SettingsRepository settingsRepository, DeviceModel deviceModel,
      UpdateDeviceData updateDeviceData, UrlConfig urlConfig, HttpClient httpClient) {
    return new KinoApi(client, requestSettings, deviceToken, settingsRepository, deviceModel, updateDeviceData, urlConfig, httpClient);
  }
}

/*
 * Dagger factory for the KinoTvApi binding. The constructor stores the DataModule instance and
 * nine providers, one for each parameter of DataModule.provideKinoTvApi. get() resolves all nine
 * and passes the values through the static provideKinoTvApi, which calls the module method. That
 * method reorders the arguments for KinoTvApi's constructor. There is no caching here, so each
 * get() triggers a full round of provider lookups and produces a new KinoTvApi.
 */
package ru.obsavel.android.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

import ru.obsavel.android.dao.ClientConfig;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.AppVersion;
import ru.obsavel.android.dao.api.DeviceModel;
import ru.obsavel.android.dao.api.DeviceToken;
import ru.obsavel.android.dao.api.KinoTvApi;
import ru.obsavel.android.dao.api.RequestSettings;
import ru.obsavel.android.dao.api.UpdateDeviceData;
import ru.obsavel.android.dao.api.UrlConfig;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideKinoTvApiFactory implements Factory<KinoTvApi> {
  // Module instance that performs the construction; it is held so the module method can be called
  // on it.
  public final DataModule module;

  // Supplies the ClientConfig passed as the module's first argument.
  public final Provider<ClientConfig> clientProvider;

  public final Provider<RequestSettings> requestSettingsProvider;

  public final Provider<UrlConfig> urlConfigProvider;

  public final Provider<DeviceToken> deviceTokenProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<DeviceModel> deviceModelProvider;

  // Supplies the UpdateDeviceData that the module receives as its deviceInfo parameter.
  public final Provider<UpdateDeviceData> deviceDataProvider;

  public final Provider<HttpClient> httpClientProvider;

  // The AppVersion provider is resolved last, matching its final position in the module method.
  public final Provider<AppVersion> appVersionProvider;

  public DataModule_ProvideKinoTvApiFactory(DataModule module,
      Provider<ClientConfig> clientProvider, Provider<RequestSettings> requestSettingsProvider,
      Provider<UrlConfig> urlConfigProvider, Provider<DeviceToken> deviceTokenProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<DeviceModel> deviceModelProvider,
      Provider<UpdateDeviceData> deviceDataProvider, Provider<HttpClient> httpClientProvider,
      Provider<AppVersion> appVersionProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.requestSettingsProvider = requestSettingsProvider;
    this.urlConfigProvider = urlConfigProvider;
    this.deviceTokenProvider = deviceTokenProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.deviceModelProvider = deviceModelProvider;
    this.deviceDataProvider = deviceDataProvider;
    this.httpClientProvider = httpClientProvider;
    this.appVersionProvider = appVersionProvider;
  }

  @Override
  public KinoTvApi get() {
    // All nine providers are resolved left to right before the module is called. If any provider
    // throws, the providers after it are never asked, and no KinoTvApi is built.
    return provideKinoTvApi(module, clientProvider.get(), requestSettingsProvider.get(), urlConfigProvider.get(), deviceTokenProvider.get(), settingsRepositoryProvider.get(), deviceModelProvider.get(), deviceDataProvider.get(), httpClientProvider.get(), appVersionProvider.get());
  }

  // Static creation helper that only keeps references; dependency resolution is deferred to get().
  public static DataModule_ProvideKinoTvApiFactory create(DataModule module,
      Provider<ClientConfig> clientProvider, Provider<RequestSettings> requestSettingsProvider,
      Provider<UrlConfig> urlConfigProvider, Provider<DeviceToken> deviceTokenProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<DeviceModel> deviceModelProvider,
      Provider<UpdateDeviceData> deviceDataProvider, Provider<HttpClient> httpClientProvider,
      Provider<AppVersion> appVersionProvider) {
    return new DataModule_ProvideKinoTvApiFactory(module, clientProvider, requestSettingsProvider, urlConfigProvider, deviceTokenProvider, settingsRepositoryProvider, deviceModelProvider, deviceDataProvider, httpClientProvider, appVersionProvider);
  }

  // Direct entry point for callers that already hold every dependency. It simply forwards them to
  // the module method in the same parameter order.
  public static KinoTvApi provideKinoTvApi(DataModule instance, ClientConfig client,
      RequestSettings requestSettings, UrlConfig urlConfig, DeviceToken deviceToken,
      SettingsRepository settingsRepository, DeviceModel deviceModel,
      UpdateDeviceData deviceInfo, HttpClient httpClient, AppVersion appVersion) {
    return instance.provideKinoTvApi(client, requestSettings, urlConfig, deviceToken, settingsRepository, deviceModel, deviceInfo, httpClient, appVersion);
  }
}

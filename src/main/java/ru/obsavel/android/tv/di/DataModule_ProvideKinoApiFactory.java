/*
 * Supplies KinoApi by calling DataModule.provideKinoApi, alongside the constructor-based
 * KinoApi_Factory. It keeps nine dependencies: the module object itself plus eight providers. The
 * constructor and create only keep references. On get, every provider is resolved in declaration
 * order, and the values go to the static provideKinoApi, which forwards them to the module and
 * rejects a null result.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

import ru.obsavel.android.dao.ClientConfig;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.DeviceModel;
import ru.obsavel.android.dao.api.DeviceToken;
import ru.obsavel.android.dao.api.KinoApi;
import ru.obsavel.android.dao.api.RequestSettings;
import ru.obsavel.android.dao.api.UpdateDeviceData;
import ru.obsavel.android.dao.api.UrlConfig;

@DaggerGenerated
public final class DataModule_ProvideKinoApiFactory implements Factory<KinoApi> {
  private final DataModule module;

  /**
   * Yields a ClientConfig, not the String that KinoApi_Factory passes as client. The two factories
   * therefore take different inputs for the same KinoApi type.
   */
  private final Provider<ClientConfig> clientProvider;

  private final Provider<RequestSettings> requestSettingsProvider;

  private final Provider<UrlConfig> urlConfigProvider;

  private final Provider<DeviceToken> deviceTokenProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<DeviceModel> deviceModelProvider;

  /**
   * The field and parameter are called deviceData here but carry an UpdateDeviceData, matching the
   * name of the module method's parameter.
   */
  private final Provider<UpdateDeviceData> deviceDataProvider;

  private final Provider<HttpClient> httpClientProvider;

  public DataModule_ProvideKinoApiFactory(DataModule module, Provider<ClientConfig> clientProvider,
      Provider<RequestSettings> requestSettingsProvider, Provider<UrlConfig> urlConfigProvider,
      Provider<DeviceToken> deviceTokenProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<DeviceModel> deviceModelProvider,
      Provider<UpdateDeviceData> deviceDataProvider, Provider<HttpClient> httpClientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.requestSettingsProvider = requestSettingsProvider;
    this.urlConfigProvider = urlConfigProvider;
    this.deviceTokenProvider = deviceTokenProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.deviceModelProvider = deviceModelProvider;
    this.deviceDataProvider = deviceDataProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public KinoApi get() {
    // The argument order differs from KinoApi_Factory: urlConfig comes third, right after
    // requestSettings, which mirrors the parameter list of DataModule.provideKinoApi.
    return provideKinoApi(module, clientProvider.get(), requestSettingsProvider.get(), urlConfigProvider.get(), deviceTokenProvider.get(), settingsRepositoryProvider.get(), deviceModelProvider.get(), deviceDataProvider.get(), httpClientProvider.get());
  }

  public static DataModule_ProvideKinoApiFactory create(DataModule module,
      Provider<ClientConfig> clientProvider,
      Provider<RequestSettings> requestSettingsProvider, Provider<UrlConfig> urlConfigProvider,
      Provider<DeviceToken> deviceTokenProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<DeviceModel> deviceModelProvider,
      Provider<UpdateDeviceData> deviceDataProvider, Provider<HttpClient> httpClientProvider) {
    return new DataModule_ProvideKinoApiFactory(module, clientProvider, requestSettingsProvider, urlConfigProvider, deviceTokenProvider, settingsRepositoryProvider, deviceModelProvider, deviceDataProvider, httpClientProvider);
  }

  public static KinoApi provideKinoApi(DataModule instance, ClientConfig client,
      RequestSettings requestSettings, UrlConfig urlConfig, DeviceToken deviceToken,
      SettingsRepository settingsRepository, DeviceModel deviceModel,
      UpdateDeviceData deviceData, HttpClient httpClient) {
    // checkNotNullFromProvides turns a null return from the module into an immediate
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideKinoApi(client, requestSettings, urlConfig, deviceToken, settingsRepository, deviceModel, deviceData, httpClient));
  }
}

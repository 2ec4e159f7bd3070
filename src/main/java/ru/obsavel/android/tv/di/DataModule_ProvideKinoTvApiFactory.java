/*
 * Supplies the KinoTvApi binding by forwarding eight dependencies to DataModule.provideKinoTvApi:
 * ClientConfig, RequestSettings, UrlConfig, DeviceToken, SettingsRepository, DeviceModel,
 * UpdateDeviceData and HttpClient. The constructor and create only store the module and the eight
 * providers. get resolves every provider in that fixed order and calls the static
 * provideKinoTvApi, which invokes the module and throws if it returns null. With no scope
 * metadata, each get asks the module for a new client.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

import ru.obsavel.android.dao.ClientConfig;
import ru.obsavel.android.dao.SettingsRepository;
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
  public final DataModule module;

  // Provider of the ClientConfig passed as the first module argument, which provideKinoTvApi names
  // client.
  public final Provider<ClientConfig> clientProvider;

  public final Provider<RequestSettings> requestSettingsProvider;

  public final Provider<UrlConfig> urlConfigProvider;

  public final Provider<DeviceToken> deviceTokenProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<DeviceModel> deviceModelProvider;

  // Although it is named deviceDataProvider, this field yields UpdateDeviceData, which becomes the
  // seventh module argument.
  public final Provider<UpdateDeviceData> deviceDataProvider;

  public final Provider<HttpClient> httpClientProvider;

  public DataModule_ProvideKinoTvApiFactory(DataModule module, Provider<ClientConfig> clientProvider,
      Provider<RequestSettings> requestSettingsProvider, Provider<UrlConfig> urlConfigProvider,
      Provider<DeviceToken> deviceTokenProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<DeviceModel> deviceModelProvider, Provider<UpdateDeviceData> deviceDataProvider,
      Provider<HttpClient> httpClientProvider) {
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
  public KinoTvApi get() {
    // The eight provider calls run left to right on every invocation, ClientConfig first and
    // HttpClient last. Arguments are matched to the module method by position. Since every
    // parameter type differs, a mismatched order fails to compile.
    return provideKinoTvApi(module, clientProvider.get(), requestSettingsProvider.get(), urlConfigProvider.get(), deviceTokenProvider.get(), settingsRepositoryProvider.get(), deviceModelProvider.get(), deviceDataProvider.get(), httpClientProvider.get());
  }

  public static DataModule_ProvideKinoTvApiFactory create(DataModule module,
      Provider<ClientConfig> clientProvider, Provider<RequestSettings> requestSettingsProvider,
      Provider<UrlConfig> urlConfigProvider, Provider<DeviceToken> deviceTokenProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<DeviceModel> deviceModelProvider, Provider<UpdateDeviceData> deviceDataProvider,
      Provider<HttpClient> httpClientProvider) {
    return new DataModule_ProvideKinoTvApiFactory(module, clientProvider, requestSettingsProvider, urlConfigProvider, deviceTokenProvider, settingsRepositoryProvider, deviceModelProvider, deviceDataProvider, httpClientProvider);
  }

  public static KinoTvApi provideKinoTvApi(DataModule instance, ClientConfig client,
      RequestSettings requestSettings, UrlConfig urlConfig, DeviceToken deviceToken,
      SettingsRepository settingsRepository, DeviceModel deviceModel,
      UpdateDeviceData deviceData, HttpClient httpClient) {
    // A null KinoTvApi from the module makes checkNotNullFromProvides throw a NullPointerException
    // here.
    return Preconditions.checkNotNullFromProvides(instance.provideKinoTvApi(client, requestSettings, urlConfig, deviceToken, settingsRepository, deviceModel, deviceData, httpClient));
  }
}

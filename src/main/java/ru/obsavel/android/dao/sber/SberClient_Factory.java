/*
 * Dagger factory that builds a SberClient from six injected providers: a String, request settings,
 * URL config, device ID, device model and a ktor HttpClient. create wraps the providers, get pulls
 * one value from each in constructor order and passes them to newInstance, which calls the
 * SberClient constructor directly. The factory holds no instance of its own, so whether values are
 * shared depends on how each provider is scoped.
 */
package ru.obsavel.android.dao.sber;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

import ru.obsavel.android.dao.api.DeviceId;
import ru.obsavel.android.dao.api.DeviceModel;
import ru.obsavel.android.dao.api.RequestSettings;
import ru.obsavel.android.dao.api.UrlConfig;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SberClient_Factory implements Factory<SberClient> {
  /**
   * Supplies the plain String passed first to the SberClient constructor.
   */
  private final Provider<String> clientProvider;

  private final Provider<RequestSettings> requestSettingsProvider;

  private final Provider<UrlConfig> urlConfigProvider;

  private final Provider<DeviceId> deviceIdProvider;

  private final Provider<DeviceModel> deviceModelProvider;

  private final Provider<HttpClient> httpClientProvider;

  public SberClient_Factory(Provider<String> clientProvider,
      Provider<RequestSettings> requestSettingsProvider,
      Provider<UrlConfig> urlConfigProvider, Provider<DeviceId> deviceIdProvider,
      Provider<DeviceModel> deviceModelProvider, Provider<HttpClient> httpClientProvider) {
    this.clientProvider = clientProvider;
    this.requestSettingsProvider = requestSettingsProvider;
    this.urlConfigProvider = urlConfigProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.deviceModelProvider = deviceModelProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public SberClient get() {
    // Each provider is queried once per call, so a fresh SberClient is built every time get runs.
    return newInstance(clientProvider.get(), requestSettingsProvider.get(), urlConfigProvider.get(), deviceIdProvider.get(), deviceModelProvider.get(), httpClientProvider.get());
  }

  public static SberClient_Factory create(Provider<String> clientProvider,
      Provider<RequestSettings> requestSettingsProvider,
      Provider<UrlConfig> urlConfigProvider, Provider<DeviceId> deviceIdProvider,
      Provider<DeviceModel> deviceModelProvider, Provider<HttpClient> httpClientProvider) {
    return new SberClient_Factory(clientProvider, requestSettingsProvider, urlConfigProvider, deviceIdProvider, deviceModelProvider, httpClientProvider);
  }

  /**
   * Usable without a factory instance when all six arguments are already resolved.
   */
  public static SberClient newInstance(String client, RequestSettings requestSettings,
      UrlConfig urlConfig, DeviceId deviceId, DeviceModel deviceModel, HttpClient httpClient) {
    return new SberClient(client, requestSettings, urlConfig, deviceId, deviceModel, httpClient);
  }
}

/*
 * Builds SberSmartPayClient objects for Dagger from six dependencies: a String, request settings,
 * a URL config, a device id, a device model and a Ktor HttpClient. The constructor or create()
 * stores one Provider per dependency, and get() pulls a value from each and hands them to
 * newInstance, which calls the client constructor. Arguments are passed by position, so a new
 * constructor parameter must be added at the same position in all four parameter lists.
 */
package ru.obsavel.android.dao.sber;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

import ru.obsavel.android.dao.api.DeviceId;
import ru.obsavel.android.dao.api.DeviceModel;
import ru.obsavel.android.dao.api.RequestSettings;
import ru.obsavel.android.dao.api.UrlConfig;

/**
 * The scope annotation carries no value, so the binding is unscoped, and the factory keeps no
 * built object, so each get() yields a new client.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SberSmartPayClient_Factory implements Factory<SberSmartPayClient> {
  // The qualifier metadata is empty, so this String is requested without a qualifier and becomes
  // the client constructor's first argument.
  public final Provider<String> clientProvider;

  public final Provider<RequestSettings> requestSettingsProvider;

  public final Provider<UrlConfig> urlConfigProvider;

  public final Provider<DeviceId> deviceIdProvider;

  public final Provider<DeviceModel> deviceModelProvider;

  public final Provider<HttpClient> httpClientProvider;

  public SberSmartPayClient_Factory(Provider<String> clientProvider,
      Provider<RequestSettings> requestSettingsProvider, Provider<UrlConfig> urlConfigProvider,
      Provider<DeviceId> deviceIdProvider, Provider<DeviceModel> deviceModelProvider,
      Provider<HttpClient> httpClientProvider) {
    this.clientProvider = clientProvider;
    this.requestSettingsProvider = requestSettingsProvider;
    this.urlConfigProvider = urlConfigProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.deviceModelProvider = deviceModelProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public SberSmartPayClient get() {
    // Providers are called left to right, so one that throws stops the ones after it, and a fresh
    // set of values is fetched on every call.
    return newInstance(clientProvider.get(), requestSettingsProvider.get(), urlConfigProvider.get(), deviceIdProvider.get(), deviceModelProvider.get(), httpClientProvider.get());
  }

  public static SberSmartPayClient_Factory create(Provider<String> clientProvider,
      Provider<RequestSettings> requestSettingsProvider, Provider<UrlConfig> urlConfigProvider,
      Provider<DeviceId> deviceIdProvider, Provider<DeviceModel> deviceModelProvider,
      Provider<HttpClient> httpClientProvider) {
    return new SberSmartPayClient_Factory(clientProvider, requestSettingsProvider, urlConfigProvider, deviceIdProvider, deviceModelProvider, httpClientProvider);
  }

  // Static and Provider-free, so it can build a client from values already in hand; it adds no
  // null checks and leaves them to the constructor.
  public static SberSmartPayClient newInstance(String client, RequestSettings requestSettings,
      UrlConfig urlConfig, DeviceId deviceId, DeviceModel deviceModel, HttpClient httpClient) {
    return new SberSmartPayClient(client, requestSettings, urlConfig, deviceId, deviceModel, httpClient);
  }
}

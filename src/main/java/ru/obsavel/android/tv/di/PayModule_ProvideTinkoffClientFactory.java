/*
 * Builds a TinkoffClient from six dependencies: client configuration, request settings, URL
 * configuration, device id, device model and a Ktor HttpClient. All six go to
 * PayModule.provideTinkoffClient. The constructor and create only store the module and the
 * providers, so the graph can be wired before any dependency exists. The annotations record no
 * scope or qualifier, and this class holds no client between calls.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

import ru.obsavel.android.dao.ClientConfig;
import ru.obsavel.android.dao.api.DeviceId;
import ru.obsavel.android.dao.api.DeviceModel;
import ru.obsavel.android.dao.api.RequestSettings;
import ru.obsavel.android.dao.api.UrlConfig;
import ru.obsavel.android.pay.TinkoffClient;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PayModule_ProvideTinkoffClientFactory implements Factory<TinkoffClient> {
  public final PayModule module;

  public final Provider<ClientConfig> clientProvider;

  public final Provider<RequestSettings> requestSettingsProvider;

  public final Provider<UrlConfig> urlConfigProvider;

  public final Provider<DeviceId> deviceIdProvider;

  public final Provider<DeviceModel> modelProvider;

  public final Provider<HttpClient> httpClientProvider;

  public PayModule_ProvideTinkoffClientFactory(PayModule module,
      Provider<ClientConfig> clientProvider, Provider<RequestSettings> requestSettingsProvider,
      Provider<UrlConfig> urlConfigProvider, Provider<DeviceId> deviceIdProvider,
      Provider<DeviceModel> modelProvider, Provider<HttpClient> httpClientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.requestSettingsProvider = requestSettingsProvider;
    this.urlConfigProvider = urlConfigProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.modelProvider = modelProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public TinkoffClient get() {
    // Java evaluates arguments left to right, so the providers are asked in declaration order,
    // ClientConfig first and HttpClient last. If one of them throws, the later ones are never
    // asked and no client is built.
    return provideTinkoffClient(module, clientProvider.get(), requestSettingsProvider.get(), urlConfigProvider.get(), deviceIdProvider.get(), modelProvider.get(), httpClientProvider.get());
  }

  public static PayModule_ProvideTinkoffClientFactory create(PayModule module,
      Provider<ClientConfig> clientProvider, Provider<RequestSettings> requestSettingsProvider,
      Provider<UrlConfig> urlConfigProvider, Provider<DeviceId> deviceIdProvider,
      Provider<DeviceModel> modelProvider, Provider<HttpClient> httpClientProvider) {
    return new PayModule_ProvideTinkoffClientFactory(module, clientProvider, requestSettingsProvider, urlConfigProvider, deviceIdProvider, modelProvider, httpClientProvider);
  }

  /**
   * Static, so it can be called with ready values and no factory instance. get routes through it,
   * so both paths reach the module through the same single call.
   */
  public static TinkoffClient provideTinkoffClient(PayModule instance, ClientConfig client,
      RequestSettings requestSettings, UrlConfig urlConfig, DeviceId deviceId,
      DeviceModel model, HttpClient httpClient) {
    return instance.provideTinkoffClient(client, requestSettings, urlConfig, deviceId, model, httpClient);
  }
}

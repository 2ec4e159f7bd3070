/*
 * Builds a TinkoffSBPClient from the same six dependencies the Tinkoff client uses: client
 * configuration, request settings, URL configuration, device id, device model and a Ktor
 * HttpClient. All six go to PayModule.provideTinkoffSBPClient. The constructor and create only
 * store the module and the providers, and nothing is resolved until get. The annotations name no
 * scope or qualifier, and this class keeps no client between calls.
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
import ru.obsavel.android.pay.TinkoffSBPClient;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PayModule_ProvideTinkoffSBPClientFactory implements Factory<TinkoffSBPClient> {
  public final PayModule module;

  public final Provider<ClientConfig> clientProvider;

  public final Provider<RequestSettings> requestSettingsProvider;

  public final Provider<UrlConfig> urlConfigProvider;

  public final Provider<DeviceId> deviceIdProvider;

  public final Provider<DeviceModel> modelProvider;

  public final Provider<HttpClient> httpClientProvider;

  public PayModule_ProvideTinkoffSBPClientFactory(PayModule module,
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
  public TinkoffSBPClient get() {
    // Arguments are evaluated left to right, so ClientConfig is requested first and HttpClient
    // last. An exception from any provider stops the call before the module builds anything.
    return provideTinkoffSBPClient(module, clientProvider.get(), requestSettingsProvider.get(), urlConfigProvider.get(), deviceIdProvider.get(), modelProvider.get(), httpClientProvider.get());
  }

  public static PayModule_ProvideTinkoffSBPClientFactory create(PayModule module,
      Provider<ClientConfig> clientProvider, Provider<RequestSettings> requestSettingsProvider,
      Provider<UrlConfig> urlConfigProvider, Provider<DeviceId> deviceIdProvider,
      Provider<DeviceModel> modelProvider, Provider<HttpClient> httpClientProvider) {
    return new PayModule_ProvideTinkoffSBPClientFactory(module, clientProvider, requestSettingsProvider, urlConfigProvider, deviceIdProvider, modelProvider, httpClientProvider);
  }

  /**
   * Static so a caller holding the six values can build the client without a factory. get also
   * goes through here, which keeps a single call site into the module.
   */
  public static TinkoffSBPClient provideTinkoffSBPClient(PayModule instance, ClientConfig client,
      RequestSettings requestSettings, UrlConfig urlConfig, DeviceId deviceId,
      DeviceModel model, HttpClient httpClient) {
    return instance.provideTinkoffSBPClient(client, requestSettings, urlConfig, deviceId, model, httpClient);
  }
}

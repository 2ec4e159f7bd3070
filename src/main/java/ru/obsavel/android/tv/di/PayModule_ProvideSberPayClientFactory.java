/*
 * Dagger factory for SberPayClient, shaped like the direct-client factory. Each get pulls client
 * config, request settings, URL config, device id, device model and a Ktor HttpClient, then calls
 * PayModule.provideSberPayClient with them. The factory caches nothing, so repeated get calls
 * reach the module each time. Reuse of one client depends on the component's binding.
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
import ru.obsavel.android.pay.SberPayClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PayModule_ProvideSberPayClientFactory implements Factory<SberPayClient> {
  // Module whose provideSberPayClient builds the client from the resolved values.
  public final PayModule module;

  public final Provider<ClientConfig> clientProvider;

  public final Provider<RequestSettings> requestSettingsProvider;

  public final Provider<UrlConfig> urlConfigProvider;

  public final Provider<DeviceId> deviceIdProvider;

  public final Provider<DeviceModel> modelProvider;

  // Ktor client passed through unchanged to the module, which decides how the Sber client uses it.
  public final Provider<HttpClient> httpClientProvider;

  public PayModule_ProvideSberPayClientFactory(PayModule module,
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
  public SberPayClient get() {
    // Every provider is resolved before the module method runs, in parameter order. One failing
    // provider prevents the client from being built.
    return provideSberPayClient(module, clientProvider.get(), requestSettingsProvider.get(), urlConfigProvider.get(), deviceIdProvider.get(), modelProvider.get(), httpClientProvider.get());
  }

  // Only stores the providers. Resolution is deferred to get.
  public static PayModule_ProvideSberPayClientFactory create(PayModule module,
      Provider<ClientConfig> clientProvider, Provider<RequestSettings> requestSettingsProvider,
      Provider<UrlConfig> urlConfigProvider, Provider<DeviceId> deviceIdProvider,
      Provider<DeviceModel> modelProvider, Provider<HttpClient> httpClientProvider) {
    return new PayModule_ProvideSberPayClientFactory(module, clientProvider, requestSettingsProvider, urlConfigProvider, deviceIdProvider, modelProvider, httpClientProvider);
  }

  // Static helper shared by get and direct callers. The arguments go to the module in the same
  // order.
  public static SberPayClient provideSberPayClient(PayModule instance, ClientConfig client,
      RequestSettings requestSettings, UrlConfig urlConfig, DeviceId deviceId, DeviceModel model,
      HttpClient httpClient) {
    return instance.provideSberPayClient(client, requestSettings, urlConfig, deviceId, model, httpClient);
  }
}

/*
 * Dagger factory for DirectClient. Each get resolves six dependencies (client config, request
 * settings, URL config, device id, device model and a Ktor HttpClient) and passes them to
 * PayModule.provideDirectClient, which builds the client. Nothing is cached here, so a get call
 * produces whatever the module method returns for that call. Sharing a single client depends on
 * the surrounding component.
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
import ru.obsavel.android.pay.DirectClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PayModule_ProvideDirectClientFactory implements Factory<DirectClient> {
  // Module whose provideDirectClient constructs the client from the resolved values.
  public final PayModule module;

  public final Provider<ClientConfig> clientProvider;

  public final Provider<RequestSettings> requestSettingsProvider;

  public final Provider<UrlConfig> urlConfigProvider;

  public final Provider<DeviceId> deviceIdProvider;

  public final Provider<DeviceModel> modelProvider;

  public final Provider<HttpClient> httpClientProvider;

  public PayModule_ProvideDirectClientFactory(PayModule module,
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
  public DirectClient get() {
    // Resolves every provider eagerly, in parameter order, before the module method runs. A
    // failure in any provider aborts the build.
    return provideDirectClient(module, clientProvider.get(), requestSettingsProvider.get(), urlConfigProvider.get(), deviceIdProvider.get(), modelProvider.get(), httpClientProvider.get());
  }

  // Only stores the providers. No dependency is resolved until get is called.
  public static PayModule_ProvideDirectClientFactory create(PayModule module,
      Provider<ClientConfig> clientProvider, Provider<RequestSettings> requestSettingsProvider,
      Provider<UrlConfig> urlConfigProvider, Provider<DeviceId> deviceIdProvider,
      Provider<DeviceModel> modelProvider, Provider<HttpClient> httpClientProvider) {
    return new PayModule_ProvideDirectClientFactory(module, clientProvider, requestSettingsProvider, urlConfigProvider, deviceIdProvider, modelProvider, httpClientProvider);
  }

  // Static form used by get and by callers holding ready instances. The argument order must match
  // the module method's parameters.
  public static DirectClient provideDirectClient(PayModule instance, ClientConfig client,
      RequestSettings requestSettings, UrlConfig urlConfig, DeviceId deviceId,
      DeviceModel model, HttpClient httpClient) {
    return instance.provideDirectClient(client, requestSettings, urlConfig, deviceId, model, httpClient);
  }
}

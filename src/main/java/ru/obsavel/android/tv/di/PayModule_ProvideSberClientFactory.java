/*
 * Dagger factory that obtains a SberClient from PayModule.provideSberClient rather than calling
 * the SberClient constructor. get pulls a ClientConfig, request settings, URL config, device ID,
 * device model and a ktor HttpClient from its providers and hands them, with the module, to the
 * static provideSberClient, which rejects a null result. Nothing is cached, so each get call
 * invokes the module method again.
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
import ru.obsavel.android.dao.api.DeviceId;
import ru.obsavel.android.dao.api.DeviceModel;
import ru.obsavel.android.dao.api.RequestSettings;
import ru.obsavel.android.dao.api.UrlConfig;
import ru.obsavel.android.dao.sber.SberClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PayModule_ProvideSberClientFactory implements Factory<SberClient> {
  /**
   * Module instance whose provideSberClient method builds the client; it is passed to the static
   * helper rather than called from get directly.
   */
  private final PayModule module;

  /**
   * Supplies a ClientConfig, while the SberClient constructor used by SberClient_Factory takes a
   * String as its first argument.
   */
  private final Provider<ClientConfig> clientProvider;

  private final Provider<RequestSettings> requestSettingsProvider;

  private final Provider<UrlConfig> urlConfigProvider;

  private final Provider<DeviceId> deviceIdProvider;

  private final Provider<DeviceModel> modelProvider;

  private final Provider<HttpClient> httpClientProvider;

  public PayModule_ProvideSberClientFactory(PayModule module,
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
  public SberClient get() {
    // Every provider is queried on each call, in the module method's parameter order.
    return provideSberClient(module, clientProvider.get(), requestSettingsProvider.get(), urlConfigProvider.get(), deviceIdProvider.get(), modelProvider.get(), httpClientProvider.get());
  }

  public static PayModule_ProvideSberClientFactory create(PayModule module,
      Provider<ClientConfig> clientProvider, Provider<RequestSettings> requestSettingsProvider,
      Provider<UrlConfig> urlConfigProvider, Provider<DeviceId> deviceIdProvider,
      Provider<DeviceModel> modelProvider, Provider<HttpClient> httpClientProvider) {
    return new PayModule_ProvideSberClientFactory(module, clientProvider, requestSettingsProvider, urlConfigProvider, deviceIdProvider, modelProvider, httpClientProvider);
  }

  public static SberClient provideSberClient(PayModule instance, ClientConfig client,
      RequestSettings requestSettings, UrlConfig urlConfig, DeviceId deviceId,
      DeviceModel model, HttpClient httpClient) {
    // Throws NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSberClient(client, requestSettings, urlConfig, deviceId, model, httpClient));
  }
}

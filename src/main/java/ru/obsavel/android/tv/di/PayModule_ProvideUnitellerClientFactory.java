/*
 * Builds a UnitellerClient from client configuration, device id, device model, a Ktor HttpClient
 * and a SettingsRepository. It needs no request settings or URL configuration, unlike the Tinkoff
 * clients. The providers are stored at construction and resolved only when get runs. The module's
 * provideUnitellerClient does the construction.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

import ru.obsavel.android.dao.ClientConfig;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.DeviceId;
import ru.obsavel.android.dao.api.DeviceModel;
import ru.obsavel.android.pay.UnitellerClient;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PayModule_ProvideUnitellerClientFactory implements Factory<UnitellerClient> {
  public final PayModule module;

  public final Provider<ClientConfig> clientProvider;

  public final Provider<DeviceId> deviceIdProvider;

  public final Provider<DeviceModel> modelProvider;

  public final Provider<HttpClient> httpClientProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public PayModule_ProvideUnitellerClientFactory(PayModule module,
      Provider<ClientConfig> clientProvider, Provider<DeviceId> deviceIdProvider,
      Provider<DeviceModel> modelProvider, Provider<HttpClient> httpClientProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.modelProvider = modelProvider;
    this.httpClientProvider = httpClientProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public UnitellerClient get() {
    // The five providers are asked left to right, ending with SettingsRepository. A failure in any
    // of them aborts the call before the module is reached, and nothing is cached between calls.
    return provideUnitellerClient(module, clientProvider.get(), deviceIdProvider.get(), modelProvider.get(), httpClientProvider.get(), settingsRepositoryProvider.get());
  }

  public static PayModule_ProvideUnitellerClientFactory create(PayModule module,
      Provider<ClientConfig> clientProvider, Provider<DeviceId> deviceIdProvider,
      Provider<DeviceModel> modelProvider, Provider<HttpClient> httpClientProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new PayModule_ProvideUnitellerClientFactory(module, clientProvider, deviceIdProvider, modelProvider, httpClientProvider, settingsRepositoryProvider);
  }

  /**
   * Static so it needs no factory object. The argument order here must match the module method's
   * signature, which differs from the Tinkoff clients.
   */
  public static UnitellerClient provideUnitellerClient(PayModule instance, ClientConfig client,
      DeviceId deviceId, DeviceModel model, HttpClient httpClient,
      SettingsRepository settingsRepository) {
    return instance.provideUnitellerClient(client, deviceId, model, httpClient, settingsRepository);
  }
}

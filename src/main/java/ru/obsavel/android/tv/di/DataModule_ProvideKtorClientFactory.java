/*
 * Supplies KinoTvApi by calling DataModule.provideKtorClient with a ClientConfig, a
 * RequestSettings, a UrlConfig and an HttpClient taken from stored providers. The factory is named
 * after provideKtorClient, yet it returns a KinoTvApi; the Ktor HttpClient is only one of its
 * inputs. A new call to the module happens on each get, and a null result from the module is
 * rejected.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

import ru.obsavel.android.dao.ClientConfig;
import ru.obsavel.android.dao.api.KinoTvApi;
import ru.obsavel.android.dao.api.RequestSettings;
import ru.obsavel.android.dao.api.UrlConfig;

@DaggerGenerated
public final class DataModule_ProvideKtorClientFactory implements Factory<KinoTvApi> {
  private final DataModule module;

  private final Provider<ClientConfig> clientProvider;

  private final Provider<RequestSettings> requestSettingsProvider;

  private final Provider<UrlConfig> urlConfigProvider;

  private final Provider<HttpClient> httpClientProvider;

  public DataModule_ProvideKtorClientFactory(DataModule module,
      Provider<ClientConfig> clientProvider, Provider<RequestSettings> requestSettingsProvider,
      Provider<UrlConfig> urlConfigProvider, Provider<HttpClient> httpClientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.requestSettingsProvider = requestSettingsProvider;
    this.urlConfigProvider = urlConfigProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public KinoTvApi get() {
    // Resolves the four providers in the order of the module method's parameters and passes the
    // module object in as it is.
    return provideKtorClient(module, clientProvider.get(), requestSettingsProvider.get(), urlConfigProvider.get(), httpClientProvider.get());
  }

  public static DataModule_ProvideKtorClientFactory create(DataModule module,
      Provider<ClientConfig> clientProvider, Provider<RequestSettings> requestSettingsProvider,
      Provider<UrlConfig> urlConfigProvider, Provider<HttpClient> httpClientProvider) {
    return new DataModule_ProvideKtorClientFactory(module, clientProvider, requestSettingsProvider, urlConfigProvider, httpClientProvider);
  }

  public static KinoTvApi provideKtorClient(DataModule instance, ClientConfig clientConfig,
      RequestSettings requestSettings, UrlConfig urlConfig, HttpClient httpClient) {
    // A null return from provideKtorClient throws here rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideKtorClient(clientConfig, requestSettings, urlConfig, httpClient));
  }
}

/*
 * Dagger factory for ErrorLogApi, combining the HTTP client with request settings, the settings
 * repository, client config and URL config. The binding carries no scope, so every get builds a
 * new ErrorLogApi and fetches all five dependencies from their providers again. create is the
 * entry point for wiring with providers; newInstance skips providers and constructs from values
 * already at hand.
 */
package ru.obsavel.android.dao.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

import ru.obsavel.android.dao.ClientConfig;
import ru.obsavel.android.dao.SettingsRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ErrorLogApi_Factory implements Factory<ErrorLogApi> {
  public final Provider<HttpClient> httpClientProvider;

  public final Provider<RequestSettings> requestSettingsProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<ClientConfig> clientConfigProvider;

  public final Provider<UrlConfig> urlConfigProvider;

  public ErrorLogApi_Factory(Provider<HttpClient> httpClientProvider,
      Provider<RequestSettings> requestSettingsProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ClientConfig> clientConfigProvider, Provider<UrlConfig> urlConfigProvider) {
    this.httpClientProvider = httpClientProvider;
    this.requestSettingsProvider = requestSettingsProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.clientConfigProvider = clientConfigProvider;
    this.urlConfigProvider = urlConfigProvider;
  }

  @Override
  public ErrorLogApi get() {
    // The five providers are read left to right in constructor order; if one throws, the ones
    // after it are not queried and no ErrorLogApi is created.
    return newInstance(httpClientProvider.get(), requestSettingsProvider.get(), settingsRepositoryProvider.get(), clientConfigProvider.get(), urlConfigProvider.get());
  }

  public static ErrorLogApi_Factory create(Provider<HttpClient> httpClientProvider,
      Provider<RequestSettings> requestSettingsProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ClientConfig> clientConfigProvider, Provider<UrlConfig> urlConfigProvider) {
    return new ErrorLogApi_Factory(httpClientProvider, requestSettingsProvider, settingsRepositoryProvider, clientConfigProvider, urlConfigProvider);
  }

  /**
   * Parameter order must match the ErrorLogApi constructor exactly, since the call passes
   * arguments by position.
   */
  public static ErrorLogApi newInstance(HttpClient httpClient, RequestSettings requestSettings,
      SettingsRepository settingsRepository, ClientConfig clientConfig, UrlConfig urlConfig) {
    return new ErrorLogApi(httpClient, requestSettings, settingsRepository, clientConfig, urlConfig);
  }
}

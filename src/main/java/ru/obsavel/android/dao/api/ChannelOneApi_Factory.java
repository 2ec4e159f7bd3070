/*
 * Dagger factory that assembles ChannelOneApi from request settings, the settings repository, URL
 * config and the HTTP client. Its scope metadata is empty, so the binding is unscoped: every get
 * resolves all four providers again and returns a fresh ChannelOneApi. create wraps providers for
 * the component, while newInstance takes already-built values for callers that have them.
 */
package ru.obsavel.android.dao.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

import ru.obsavel.android.dao.SettingsRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ChannelOneApi_Factory implements Factory<ChannelOneApi> {
  /**
   * Providers are stored rather than their values, so nothing is resolved until get runs.
   */
  public final Provider<RequestSettings> requestSettingsProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<UrlConfig> urlConfigProvider;

  public final Provider<HttpClient> httpClientProvider;

  public ChannelOneApi_Factory(Provider<RequestSettings> requestSettingsProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<UrlConfig> urlConfigProvider,
      Provider<HttpClient> httpClientProvider) {
    this.requestSettingsProvider = requestSettingsProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.urlConfigProvider = urlConfigProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public ChannelOneApi get() {
    // Arguments are evaluated left to right, so providers are queried in constructor parameter
    // order.
    return newInstance(requestSettingsProvider.get(), settingsRepositoryProvider.get(), urlConfigProvider.get(), httpClientProvider.get());
  }

  public static ChannelOneApi_Factory create(Provider<RequestSettings> requestSettingsProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UrlConfig> urlConfigProvider, Provider<HttpClient> httpClientProvider) {
    return new ChannelOneApi_Factory(requestSettingsProvider, settingsRepositoryProvider, urlConfigProvider, httpClientProvider);
  }

  public static ChannelOneApi newInstance(RequestSettings requestSettings,
      SettingsRepository settingsRepository, UrlConfig urlConfig, HttpClient httpClient) {
    return new ChannelOneApi(requestSettings, settingsRepository, urlConfig, httpClient);
  }
}

/*
 * Dagger factory for the ChannelOneApi binding. It holds the DataModule instance and one provider
 * for each dependency. get() resolves all four providers and passes the values to the static
 * provideChannelOneApi, which delegates to DataModule.provideChannelOneApi. Nothing is cached, so
 * each get() resolves the providers again and yields a new ChannelOneApi from the module.
 */
package ru.obsavel.android.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.ChannelOneApi;
import ru.obsavel.android.dao.api.RequestSettings;
import ru.obsavel.android.dao.api.UrlConfig;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideChannelOneApiFactory implements Factory<ChannelOneApi> {
  // Module instance whose provideChannelOneApi does the actual construction.
  public final DataModule module;

  public final Provider<RequestSettings> requestSettingsProvider;

  public final Provider<UrlConfig> urlConfigProvider;

  public final Provider<HttpClient> httpClientProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public DataModule_ProvideChannelOneApiFactory(DataModule module,
      Provider<RequestSettings> requestSettingsProvider, Provider<UrlConfig> urlConfigProvider,
      Provider<HttpClient> httpClientProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.module = module;
    this.requestSettingsProvider = requestSettingsProvider;
    this.urlConfigProvider = urlConfigProvider;
    this.httpClientProvider = httpClientProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public ChannelOneApi get() {
    // Providers are resolved left to right, in the module method's parameter order. An exception
    // from an earlier provider stops the later ones from being asked.
    return provideChannelOneApi(module, requestSettingsProvider.get(), urlConfigProvider.get(), httpClientProvider.get(), settingsRepositoryProvider.get());
  }

  // Only stores its arguments; no provider is resolved until get() runs.
  public static DataModule_ProvideChannelOneApiFactory create(DataModule module,
      Provider<RequestSettings> requestSettingsProvider, Provider<UrlConfig> urlConfigProvider,
      Provider<HttpClient> httpClientProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new DataModule_ProvideChannelOneApiFactory(module, requestSettingsProvider, urlConfigProvider, httpClientProvider, settingsRepositoryProvider);
  }

  // Lets a caller that already holds every dependency invoke the module method without building a
  // factory.
  public static ChannelOneApi provideChannelOneApi(DataModule instance,
      RequestSettings requestSettings, UrlConfig urlConfig, HttpClient httpClient,
      SettingsRepository settingsRepository) {
    return instance.provideChannelOneApi(requestSettings, urlConfig, httpClient, settingsRepository);
  }
}

/*
 * Exposes DataModule.provideChannelOneApi as an injectable ChannelOneApi binding. The factory
 * holds the module instance together with providers for RequestSettings, UrlConfig and HttpClient.
 * get resolves those three in that order and delegates to the static provideChannelOneApi, which
 * calls the module method and rejects a null result. Nothing is cached, so each get asks the
 * module for a new value.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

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
  // Module instance whose provideChannelOneApi method does the real construction; the factory only
  // gathers its arguments.
  public final DataModule module;

  public final Provider<RequestSettings> requestSettingsProvider;

  public final Provider<UrlConfig> urlConfigProvider;

  public final Provider<HttpClient> httpClientProvider;

  public DataModule_ProvideChannelOneApiFactory(DataModule module,
      Provider<RequestSettings> requestSettingsProvider, Provider<UrlConfig> urlConfigProvider,
      Provider<HttpClient> httpClientProvider) {
    this.module = module;
    this.requestSettingsProvider = requestSettingsProvider;
    this.urlConfigProvider = urlConfigProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public ChannelOneApi get() {
    return provideChannelOneApi(module, requestSettingsProvider.get(), urlConfigProvider.get(), httpClientProvider.get());
  }

  public static DataModule_ProvideChannelOneApiFactory create(DataModule module,
      Provider<RequestSettings> requestSettingsProvider, Provider<UrlConfig> urlConfigProvider,
      Provider<HttpClient> httpClientProvider) {
    return new DataModule_ProvideChannelOneApiFactory(module, requestSettingsProvider, urlConfigProvider, httpClientProvider);
  }

  public static ChannelOneApi provideChannelOneApi(DataModule instance,
      RequestSettings requestSettings, UrlConfig urlConfig, HttpClient httpClient) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null.
    // A null ChannelOneApi therefore fails here instead of reaching the classes that receive it.
    return Preconditions.checkNotNullFromProvides(instance.provideChannelOneApi(requestSettings, urlConfig, httpClient));
  }
}

/*
 * Dagger factory that builds SocioDemographicsApi from the HTTP client and AppConfig. The
 * Singleton scope is only recorded as metadata; the factory itself returns a new instance on every
 * get and newInstance call, leaving reuse to the component that wraps it.
 */
package ru.obsavel.android.dao.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

import ru.obsavel.android.config.AppConfig;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SocioDemographicsApi_Factory implements Factory<SocioDemographicsApi> {
  public final Provider<HttpClient> httpClientProvider;

  public final Provider<AppConfig> appConfigProvider;

  public SocioDemographicsApi_Factory(Provider<HttpClient> httpClientProvider,
      Provider<AppConfig> appConfigProvider) {
    this.httpClientProvider = httpClientProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public SocioDemographicsApi get() {
    // The client provider is read before the config provider.
    return newInstance(httpClientProvider.get(), appConfigProvider.get());
  }

  public static SocioDemographicsApi_Factory create(Provider<HttpClient> httpClientProvider,
      Provider<AppConfig> appConfigProvider) {
    return new SocioDemographicsApi_Factory(httpClientProvider, appConfigProvider);
  }

  /**
   * Builds from values already at hand, bypassing both providers.
   */
  public static SocioDemographicsApi newInstance(HttpClient httpClient, AppConfig appConfig) {
    return new SocioDemographicsApi(httpClient, appConfig);
  }
}

/*
 * Dagger factory that builds AppMetricaRevenueApi from three providers, pulling the HTTP client,
 * config and application context each time get is called. The metadata records the Singleton scope
 * and the ApplicationContext qualifier for the component. The factory itself keeps no instance, so
 * every get or newInstance call constructs a new object.
 */
package ru.obsavel.android.dao.api;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

import ru.obsavel.android.config.AppConfig;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppMetricaRevenueApi_Factory implements Factory<AppMetricaRevenueApi> {
  public final Provider<HttpClient> clientProvider;

  public final Provider<AppConfig> appConfigProvider;

  public final Provider<Context> contextProvider;

  public AppMetricaRevenueApi_Factory(Provider<HttpClient> clientProvider,
      Provider<AppConfig> appConfigProvider, Provider<Context> contextProvider) {
    this.clientProvider = clientProvider;
    this.appConfigProvider = appConfigProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppMetricaRevenueApi get() {
    // Providers are read in constructor order: client, config, then context.
    return newInstance(clientProvider.get(), appConfigProvider.get(), contextProvider.get());
  }

  public static AppMetricaRevenueApi_Factory create(Provider<HttpClient> clientProvider,
      Provider<AppConfig> appConfigProvider, Provider<Context> contextProvider) {
    return new AppMetricaRevenueApi_Factory(clientProvider, appConfigProvider, contextProvider);
  }

  /**
   * Builds directly from ready values, skipping the providers.
   */
  public static AppMetricaRevenueApi newInstance(HttpClient client, AppConfig appConfig,
      Context context) {
    return new AppMetricaRevenueApi(client, appConfig, context);
  }
}

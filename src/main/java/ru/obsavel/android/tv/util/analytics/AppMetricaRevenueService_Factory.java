/*
 * Dagger factory for AppMetricaRevenueService, built from an AppMetricaRevenueApi and an
 * AppConfig. get() resolves both providers, API first and config second, and passes them in that
 * order to newInstance. That order matches the constructor. The class holds no created service, so
 * each get() returns a new one.
 */
package ru.obsavel.android.tv.util.analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.api.AppMetricaRevenueApi;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AppMetricaRevenueService_Factory implements Factory<AppMetricaRevenueService> {
  public final Provider<AppMetricaRevenueApi> apiProvider;

  public final Provider<AppConfig> appConfigProvider;

  public AppMetricaRevenueService_Factory(Provider<AppMetricaRevenueApi> apiProvider,
      Provider<AppConfig> appConfigProvider) {
    this.apiProvider = apiProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public AppMetricaRevenueService get() {
    // Both providers are queried on every call, and a new service is constructed each time.
    return newInstance(apiProvider.get(), appConfigProvider.get());
  }

  public static AppMetricaRevenueService_Factory create(
      Provider<AppMetricaRevenueApi> apiProvider, Provider<AppConfig> appConfigProvider) {
    return new AppMetricaRevenueService_Factory(apiProvider, appConfigProvider);
  }

  /**
   * The argument order must stay api then appConfig to match the AppMetricaRevenueService
   * constructor.
   */
  public static AppMetricaRevenueService newInstance(AppMetricaRevenueApi api,
      AppConfig appConfig) {
    return new AppMetricaRevenueService(api, appConfig);
  }
}

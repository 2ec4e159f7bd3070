/*
 * Builds AnalyticalStatisticApi for Dagger from four providers: the application Context, a Ktor
 * HttpClient, a DeviceId and a SettingsRepository. create only stores the providers, so nothing is
 * resolved until get. Each get call then pulls one value from every provider, in field order, and
 * passes them to the constructor, so each call yields a new instance. The empty scope metadata
 * marks no singleton scope for this type.
 */
package ru.obsavel.android.tv.loader.statistic;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.DeviceId;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AnalyticalStatisticApi_Factory implements Factory<AnalyticalStatisticApi> {
  public final Provider<Context> contextProvider;

  public final Provider<HttpClient> httpClientProvider;

  public final Provider<DeviceId> deviceIdProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public AnalyticalStatisticApi_Factory(Provider<Context> contextProvider,
      Provider<HttpClient> httpClientProvider, Provider<DeviceId> deviceIdProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.httpClientProvider = httpClientProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public AnalyticalStatisticApi get() {
    // Argument order must match the constructor exactly: context, httpClient, deviceId,
    // settingsRepository. Adding a dependency means changing the fields, both static methods and
    // this call together.
    return newInstance(contextProvider.get(), httpClientProvider.get(), deviceIdProvider.get(), settingsRepositoryProvider.get());
  }

  public static AnalyticalStatisticApi_Factory create(Provider<Context> contextProvider,
      Provider<HttpClient> httpClientProvider, Provider<DeviceId> deviceIdProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new AnalyticalStatisticApi_Factory(contextProvider, httpClientProvider, deviceIdProvider, settingsRepositoryProvider);
  }

  // Lets callers that hold ready values build the object without going through providers.
  public static AnalyticalStatisticApi newInstance(Context context, HttpClient httpClient,
      DeviceId deviceId, SettingsRepository settingsRepository) {
    return new AnalyticalStatisticApi(context, httpClient, deviceId, settingsRepository);
  }
}

/*
 * Builds RealTimeStatisticApi for Dagger from providers of the application Context, an HttpClient
 * and a DeviceId. create only stores the three providers. Each get call asks each provider once,
 * in field order, and hands the results to newInstance, which calls the constructor, so every get
 * yields a fresh object.
 */
package ru.obsavel.android.tv.loader.statistic;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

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
public final class RealTimeStatisticApi_Factory implements Factory<RealTimeStatisticApi> {
  public final Provider<Context> contextProvider;

  public final Provider<HttpClient> httpClientProvider;

  public final Provider<DeviceId> deviceIdProvider;

  public RealTimeStatisticApi_Factory(Provider<Context> contextProvider,
      Provider<HttpClient> httpClientProvider, Provider<DeviceId> deviceIdProvider) {
    this.contextProvider = contextProvider;
    this.httpClientProvider = httpClientProvider;
    this.deviceIdProvider = deviceIdProvider;
  }

  @Override
  public RealTimeStatisticApi get() {
    // The three values must reach the constructor in this order. Changing the constructor's
    // parameters means updating the fields, both static methods and this call together.
    return newInstance(contextProvider.get(), httpClientProvider.get(), deviceIdProvider.get());
  }

  public static RealTimeStatisticApi_Factory create(Provider<Context> contextProvider,
      Provider<HttpClient> httpClientProvider, Provider<DeviceId> deviceIdProvider) {
    return new RealTimeStatisticApi_Factory(contextProvider, httpClientProvider, deviceIdProvider);
  }

  public static RealTimeStatisticApi newInstance(Context context, HttpClient httpClient,
      DeviceId deviceId) {
    return new RealTimeStatisticApi(context, httpClient, deviceId);
  }
}

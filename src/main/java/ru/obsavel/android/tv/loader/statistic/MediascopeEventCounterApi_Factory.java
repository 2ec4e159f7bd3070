/*
 * Builds MediascopeEventCounterApi for Dagger from a single HttpClient provider. create merely
 * wraps the provider, so no client is requested until get. Each get call then fetches the client
 * and constructs a new instance.
 */
package ru.obsavel.android.tv.loader.statistic;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MediascopeEventCounterApi_Factory implements Factory<MediascopeEventCounterApi> {
  public final Provider<HttpClient> httpClientProvider;

  public MediascopeEventCounterApi_Factory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public MediascopeEventCounterApi get() {
    return newInstance(httpClientProvider.get());
  }

  public static MediascopeEventCounterApi_Factory create(Provider<HttpClient> httpClientProvider) {
    return new MediascopeEventCounterApi_Factory(httpClientProvider);
  }

  // Used by get, and also open to callers that already hold an HttpClient and need no provider.
  public static MediascopeEventCounterApi newInstance(HttpClient httpClient) {
    return new MediascopeEventCounterApi(httpClient);
  }
}

/*
 * Dagger factory that builds PlaybackReportingApi from the HTTP client alone. It is unscoped, so
 * each get fetches the client from its provider and returns a new PlaybackReportingApi;
 * newInstance does the same from a client already in hand.
 */
package ru.obsavel.android.dao.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlaybackReportingApi_Factory implements Factory<PlaybackReportingApi> {
  public final Provider<HttpClient> httpClientProvider;

  public PlaybackReportingApi_Factory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public PlaybackReportingApi get() {
    return newInstance(httpClientProvider.get());
  }

  /**
   * create only stores the provider; no client is fetched until get runs.
   */
  public static PlaybackReportingApi_Factory create(Provider<HttpClient> httpClientProvider) {
    return new PlaybackReportingApi_Factory(httpClientProvider);
  }

  public static PlaybackReportingApi newInstance(HttpClient httpClient) {
    return new PlaybackReportingApi(httpClient);
  }
}

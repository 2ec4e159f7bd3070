package ru.obsavel.android.tv.ui.activity;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

/**
 * Builds a PlaybackViewModel with its HttpClient. get() asks the provider every time, so no
 * instance is cached here.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlaybackViewModel_Factory implements Factory<PlaybackViewModel> {
  public final Provider<HttpClient> httpClientProvider;

  public PlaybackViewModel_Factory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public PlaybackViewModel get() {
    return newInstance(httpClientProvider.get());
  }

  public static PlaybackViewModel_Factory create(Provider<HttpClient> httpClientProvider) {
    return new PlaybackViewModel_Factory(httpClientProvider);
  }

  /**
   * Constructs straight from the argument, so callers can go around the provider graph.
   */
  public static PlaybackViewModel newInstance(HttpClient httpClient) {
    return new PlaybackViewModel(httpClient);
  }
}

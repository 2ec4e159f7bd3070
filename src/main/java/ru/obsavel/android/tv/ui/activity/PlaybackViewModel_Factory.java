/*
 * Turns two statistic API providers into PlaybackViewModel objects. create() or the constructor
 * stores the providers, and get() resolves them and passes the results to newInstance(), the
 * single place that calls the view model's constructor.
 */
package ru.obsavel.android.tv.ui.activity;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.tv.loader.statistic.AnalyticalStatisticApi;
import ru.obsavel.android.tv.loader.statistic.RealTimeStatisticApi;

import javax.inject.Provider;

/**
 * Builds a PlaybackViewModel with its two statistic APIs. get() asks the provider every time, so no
 * instance is cached here.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlaybackViewModel_Factory implements Factory<PlaybackViewModel> {
  public final Provider<AnalyticalStatisticApi> analyticalStatisticApiProvider;

  public final Provider<RealTimeStatisticApi> realTimeStatisticApiProvider;

  public PlaybackViewModel_Factory(Provider<AnalyticalStatisticApi> analyticalStatisticApiProvider,
      Provider<RealTimeStatisticApi> realTimeStatisticApiProvider) {
    this.analyticalStatisticApiProvider = analyticalStatisticApiProvider;
    this.realTimeStatisticApiProvider = realTimeStatisticApiProvider;
  }

  @Override
  public PlaybackViewModel get() {
    // Arguments are evaluated left to right, so the analytical API is resolved before the
    // real-time one. If the first get() throws, the second provider is never asked.
    return newInstance(analyticalStatisticApiProvider.get(), realTimeStatisticApiProvider.get());
  }

  /**
   * Equivalent to the constructor; nothing is resolved until get() is called.
   */
  public static PlaybackViewModel_Factory create(
      Provider<AnalyticalStatisticApi> analyticalStatisticApiProvider,
      Provider<RealTimeStatisticApi> realTimeStatisticApiProvider) {
    return new PlaybackViewModel_Factory(analyticalStatisticApiProvider, realTimeStatisticApiProvider);
  }

  /**
   * Constructs straight from the arguments, so callers can go around the provider graph.
   */
  public static PlaybackViewModel newInstance(AnalyticalStatisticApi analyticalStatisticApi,
      RealTimeStatisticApi realTimeStatisticApi) {
    // The arguments go through unchecked, so nulls reach the PlaybackViewModel constructor.
    return new PlaybackViewModel(analyticalStatisticApi, realTimeStatisticApi);
  }
}

/*
 * Supplies ChannelFactory objects to Dagger. The four stored providers cover the
 * application-qualified Context, the parental control repository, the analytical statistics API
 * and the real-time tracker. They are read only when get() runs and are passed to newInstance,
 * which calls the ChannelFactory constructor. create and the constructor only store the providers,
 * so building this holder resolves nothing.
 */
package ru.obsavel.android.tv.player.pkvs;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.parental.ParentalControlRepository;
import ru.obsavel.android.player.core.statistics.RealTimeTracker;
import ru.obsavel.android.tv.loader.statistic.AnalyticalStatisticApi;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ChannelFactory_Factory implements Factory<ChannelFactory> {
  public final Provider<Context> contextProvider;

  public final Provider<ParentalControlRepository> parentalControlRepositoryProvider;

  public final Provider<AnalyticalStatisticApi> analyticalStatisticApiProvider;

  public final Provider<RealTimeTracker> realTimeTrackerProvider;

  /**
   * Keeps the providers themselves rather than their values, which defers resolving every
   * dependency until a ChannelFactory is requested.
   */
  public ChannelFactory_Factory(Provider<Context> contextProvider,
      Provider<ParentalControlRepository> parentalControlRepositoryProvider,
      Provider<AnalyticalStatisticApi> analyticalStatisticApiProvider,
      Provider<RealTimeTracker> realTimeTrackerProvider) {
    this.contextProvider = contextProvider;
    this.parentalControlRepositoryProvider = parentalControlRepositoryProvider;
    this.analyticalStatisticApiProvider = analyticalStatisticApiProvider;
    this.realTimeTrackerProvider = realTimeTrackerProvider;
  }

  @Override
  public ChannelFactory get() {
    // Each call builds a new ChannelFactory. Whether the four dependencies are shared between
    // calls depends on how their own providers are bound, not on this class.
    return newInstance(contextProvider.get(), parentalControlRepositoryProvider.get(), analyticalStatisticApiProvider.get(), realTimeTrackerProvider.get());
  }

  public static ChannelFactory_Factory create(Provider<Context> contextProvider,
      Provider<ParentalControlRepository> parentalControlRepositoryProvider,
      Provider<AnalyticalStatisticApi> analyticalStatisticApiProvider,
      Provider<RealTimeTracker> realTimeTrackerProvider) {
    return new ChannelFactory_Factory(contextProvider, parentalControlRepositoryProvider, analyticalStatisticApiProvider, realTimeTrackerProvider);
  }

  /**
   * Direct construction path for callers that already hold the dependencies. get() delegates here,
   * so the ChannelFactory constructor is called from only one place.
   */
  public static ChannelFactory newInstance(Context context,
      ParentalControlRepository parentalControlRepository,
      AnalyticalStatisticApi analyticalStatisticApi, RealTimeTracker realTimeTracker) {
    return new ChannelFactory(context, parentalControlRepository, analyticalStatisticApi, realTimeTracker);
  }
}

/*
 * Supplies a RealTimeTracker by taking a RealTimeStatisticApi from its provider and passing it to
 * PlayerModule.provideRealTimeTracker. The binding has no scope or qualifier, and each get builds
 * a new tracker through the module.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.player.core.statistics.RealTimeTracker;
import ru.obsavel.android.tv.loader.statistic.RealTimeStatisticApi;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PlayerModule_ProvideRealTimeTrackerFactory implements Factory<RealTimeTracker> {
  public final PlayerModule module;

  /**
   * Despite its name, this field provides the statistics API, not a tracker. It is resolved on
   * every get call.
   */
  public final Provider<RealTimeStatisticApi> realTimeTrackerProvider;

  public PlayerModule_ProvideRealTimeTrackerFactory(PlayerModule module,
      Provider<RealTimeStatisticApi> realTimeTrackerProvider) {
    this.module = module;
    this.realTimeTrackerProvider = realTimeTrackerProvider;
  }

  @Override
  public RealTimeTracker get() {
    return provideRealTimeTracker(module, realTimeTrackerProvider.get());
  }

  public static PlayerModule_ProvideRealTimeTrackerFactory create(PlayerModule module,
      Provider<RealTimeStatisticApi> realTimeTrackerProvider) {
    return new PlayerModule_ProvideRealTimeTrackerFactory(module, realTimeTrackerProvider);
  }

  public static RealTimeTracker provideRealTimeTracker(PlayerModule instance,
      RealTimeStatisticApi realTimeTrackerApi) {
    return instance.provideRealTimeTracker(realTimeTrackerApi);
  }
}

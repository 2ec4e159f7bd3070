/*
 * Builds StreamFactory objects for dependency injection from eleven stored providers, among them a
 * schedule interactor, the channel API, a real-time tracker, settings, statistics APIs and a
 * Context. create() wraps the providers in a factory, and get() resolves all of them in
 * declaration order. It then passes the values to newInstance(), which calls the StreamFactory
 * constructor, so each get() call produces a new StreamFactory.
 */
package ru.obsavel.android.tv.player.channelOne.stream;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.admodule.AdManager;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.ChannelOneApi;
import ru.obsavel.android.dao.api.DeviceId;
import ru.obsavel.android.parental.ParentalControlRepository;
import ru.obsavel.android.player.core.statistics.RealTimeTracker;
import ru.obsavel.android.tv.loader.statistic.AnalyticalStatisticApi;
import ru.obsavel.android.tv.loader.statistic.MediascopeEventCounterApi;
import ru.obsavel.android.tv.ui.fragment.ScheduleInteractor;

/**
 * The qualifier metadata records that the Context dependency is bound through Hilt's
 * ApplicationContext qualifier.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class StreamFactory_Factory implements Factory<StreamFactory> {
  /**
   * Providers are kept unresolved until get() runs; each get() asks every provider anew, so what
   * it receives depends on how each provider is itself scoped.
   */
  public final Provider<ScheduleInteractor> scheduleInteractorProvider;

  public final Provider<ChannelOneApi> channelOneApiProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<AdManager> adManagerProvider;

  public final Provider<RealTimeTracker> realTimeTrackerProvider;

  public final Provider<DeviceId> deviceIdProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<AnalyticalStatisticApi> analyticalStatisticApiProvider;

  public final Provider<MediascopeEventCounterApi> mediascopeEventCounterApiProvider;

  public final Provider<ParentalControlRepository> parentalControlRepositoryProvider;

  /**
   * This is the Context provider that the ApplicationContext qualifier on the class applies to.
   */
  public final Provider<Context> contextProvider;

  public StreamFactory_Factory(Provider<ScheduleInteractor> scheduleInteractorProvider,
      Provider<ChannelOneApi> channelOneApiProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<AdManager> adManagerProvider,
      Provider<RealTimeTracker> realTimeTrackerProvider, Provider<DeviceId> deviceIdProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AnalyticalStatisticApi> analyticalStatisticApiProvider,
      Provider<MediascopeEventCounterApi> mediascopeEventCounterApiProvider,
      Provider<ParentalControlRepository> parentalControlRepositoryProvider,
      Provider<Context> contextProvider) {
    // Assignment only; no provider is invoked while the factory is being constructed.
    this.scheduleInteractorProvider = scheduleInteractorProvider;
    this.channelOneApiProvider = channelOneApiProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.adManagerProvider = adManagerProvider;
    this.realTimeTrackerProvider = realTimeTrackerProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.analyticalStatisticApiProvider = analyticalStatisticApiProvider;
    this.mediascopeEventCounterApiProvider = mediascopeEventCounterApiProvider;
    this.parentalControlRepositoryProvider = parentalControlRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public StreamFactory get() {
    // Calls every one of the eleven providers, in the order newInstance() declares its parameters;
    // an exception from any provider stops construction and propagates out of get().
    return newInstance(scheduleInteractorProvider.get(), channelOneApiProvider.get(), userRepositoryProvider.get(), adManagerProvider.get(), realTimeTrackerProvider.get(), deviceIdProvider.get(), settingsRepositoryProvider.get(), analyticalStatisticApiProvider.get(), mediascopeEventCounterApiProvider.get(), parentalControlRepositoryProvider.get(), contextProvider.get());
  }

  public static StreamFactory_Factory create(
      Provider<ScheduleInteractor> scheduleInteractorProvider,
      Provider<ChannelOneApi> channelOneApiProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<AdManager> adManagerProvider,
      Provider<RealTimeTracker> realTimeTrackerProvider, Provider<DeviceId> deviceIdProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AnalyticalStatisticApi> analyticalStatisticApiProvider,
      Provider<MediascopeEventCounterApi> mediascopeEventCounterApiProvider,
      Provider<ParentalControlRepository> parentalControlRepositoryProvider,
      Provider<Context> contextProvider) {
    // Static entry point for component code, equivalent to the constructor with the same providers
    // in the same order.
    return new StreamFactory_Factory(scheduleInteractorProvider, channelOneApiProvider, userRepositoryProvider, adManagerProvider, realTimeTrackerProvider, deviceIdProvider, settingsRepositoryProvider, analyticalStatisticApiProvider, mediascopeEventCounterApiProvider, parentalControlRepositoryProvider, contextProvider);
  }

  /**
   * Takes already-resolved dependencies, so callers holding instances can build a StreamFactory
   * without providers; get() also routes through here.
   */
  public static StreamFactory newInstance(ScheduleInteractor scheduleInteractor,
      ChannelOneApi channelOneApi, UserRepository userRepository, AdManager adManager,
      RealTimeTracker realTimeTracker, DeviceId deviceId, SettingsRepository settingsRepository,
      AnalyticalStatisticApi analyticalStatisticApi,
      MediascopeEventCounterApi mediascopeEventCounterApi,
      ParentalControlRepository parentalControlRepository, Context context) {
    // Arguments are passed by position, so any change to the StreamFactory constructor signature
    // must be mirrored in this call.
    return new StreamFactory(scheduleInteractor, channelOneApi, userRepository, adManager, realTimeTracker, settingsRepository, analyticalStatisticApi, parentalControlRepository);
  }
}

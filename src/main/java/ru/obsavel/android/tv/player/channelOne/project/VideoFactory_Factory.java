/*
 * Builds VideoFactory objects for dependency injection from eleven stored providers, covering
 * repositories, the device id, the ad manager, two statistics APIs and a Context. Component code
 * obtains an instance through create(), then calls get(), which resolves every provider and hands
 * the values to newInstance(). newInstance() is the single place that invokes the VideoFactory
 * constructor, so each get() yields a freshly built VideoFactory. newInstance() can also be called
 * directly when the dependencies are already in hand.
 */
package ru.obsavel.android.tv.player.channelOne.project;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.admodule.AdManager;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.DeviceId;
import ru.obsavel.android.dao.storage.ChannelOneContentRepository;
import ru.obsavel.android.dao.storage.ChannelOneViewRepository;
import ru.obsavel.android.parental.ParentalControlRepository;
import ru.obsavel.android.tv.loader.statistic.AnalyticalStatisticApi;
import ru.obsavel.android.tv.loader.statistic.MediascopeEventCounterApi;
import ru.obsavel.android.tv.player.vod.VodBalancerRepository;

/**
 * The qualifier metadata records that the Context dependency carries Hilt's ApplicationContext
 * qualifier, so contextProvider is bound to the application Context.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class VideoFactory_Factory implements Factory<VideoFactory> {
  /**
   * Providers are held unresolved, so no dependency is created until get() runs, and each call to
   * get() asks every provider again.
   */
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<ChannelOneContentRepository> channelOneContentRepositoryProvider;

  public final Provider<ChannelOneViewRepository> channelOneViewRepositoryProvider;

  public final Provider<DeviceId> deviceIdProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<AdManager> adManagerProvider;

  public final Provider<AnalyticalStatisticApi> analyticalStatisticApiProvider;

  public final Provider<MediascopeEventCounterApi> mediascopeEventCounterApiProvider;

  public final Provider<ParentalControlRepository> parentalControlRepositoryProvider;

  public final Provider<VodBalancerRepository> vodBalancerRepositoryProvider;

  /**
   * Supplies the Context covered by the ApplicationContext qualifier on the class; it is the last
   * argument in the constructor, create() and newInstance().
   */
  public final Provider<Context> contextProvider;

  public VideoFactory_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ChannelOneContentRepository> channelOneContentRepositoryProvider,
      Provider<ChannelOneViewRepository> channelOneViewRepositoryProvider,
      Provider<DeviceId> deviceIdProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<AdManager> adManagerProvider,
      Provider<AnalyticalStatisticApi> analyticalStatisticApiProvider,
      Provider<MediascopeEventCounterApi> mediascopeEventCounterApiProvider,
      Provider<ParentalControlRepository> parentalControlRepositoryProvider,
      Provider<VodBalancerRepository> vodBalancerRepositoryProvider,
      Provider<Context> contextProvider) {
    // Only stores references without calling any provider, so constructing the factory itself
    // creates none of the dependencies.
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.channelOneContentRepositoryProvider = channelOneContentRepositoryProvider;
    this.channelOneViewRepositoryProvider = channelOneViewRepositoryProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.adManagerProvider = adManagerProvider;
    this.analyticalStatisticApiProvider = analyticalStatisticApiProvider;
    this.mediascopeEventCounterApiProvider = mediascopeEventCounterApiProvider;
    this.parentalControlRepositoryProvider = parentalControlRepositoryProvider;
    this.vodBalancerRepositoryProvider = vodBalancerRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public VideoFactory get() {
    // Resolves the providers left to right in the VideoFactory constructor's argument order; if
    // any provider throws, no VideoFactory is built and the exception propagates out of get().
    return newInstance(settingsRepositoryProvider.get(), channelOneContentRepositoryProvider.get(), channelOneViewRepositoryProvider.get(), deviceIdProvider.get(), userRepositoryProvider.get(), adManagerProvider.get(), analyticalStatisticApiProvider.get(), mediascopeEventCounterApiProvider.get(), parentalControlRepositoryProvider.get(), vodBalancerRepositoryProvider.get(), contextProvider.get());
  }

  public static VideoFactory_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ChannelOneContentRepository> channelOneContentRepositoryProvider,
      Provider<ChannelOneViewRepository> channelOneViewRepositoryProvider,
      Provider<DeviceId> deviceIdProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<AdManager> adManagerProvider,
      Provider<AnalyticalStatisticApi> analyticalStatisticApiProvider,
      Provider<MediascopeEventCounterApi> mediascopeEventCounterApiProvider,
      Provider<ParentalControlRepository> parentalControlRepositoryProvider,
      Provider<VodBalancerRepository> vodBalancerRepositoryProvider,
      Provider<Context> contextProvider) {
    // Static entry point for component code, equivalent to calling the constructor with the same
    // providers in the same order.
    return new VideoFactory_Factory(settingsRepositoryProvider, channelOneContentRepositoryProvider, channelOneViewRepositoryProvider, deviceIdProvider, userRepositoryProvider, adManagerProvider, analyticalStatisticApiProvider, mediascopeEventCounterApiProvider, parentalControlRepositoryProvider, vodBalancerRepositoryProvider, contextProvider);
  }

  /**
   * Takes already-resolved instances instead of providers; get() also funnels through here, so
   * construction happens in one place.
   */
  public static VideoFactory newInstance(SettingsRepository settingsRepository,
      ChannelOneContentRepository channelOneContentRepository,
      ChannelOneViewRepository channelOneViewRepository, DeviceId deviceId,
      UserRepository userRepository, AdManager adManager, AnalyticalStatisticApi analyticalStatisticApi,
      MediascopeEventCounterApi mediascopeEventCounterApi,
      ParentalControlRepository parentalControlRepository,
      VodBalancerRepository vodBalancerRepository, Context context) {
    // Arguments map one-to-one, by position, onto the VideoFactory constructor, so a change to
    // that signature must be mirrored here.
    return new VideoFactory(settingsRepository, channelOneContentRepository, channelOneViewRepository, deviceId, userRepository, adManager, analyticalStatisticApi, mediascopeEventCounterApi, parentalControlRepository, vodBalancerRepository, context);
  }
}

/*
 * Supplies MovieTrailerFactory objects to Dagger. The four stored providers cover the
 * application-qualified Context, the user repository, the device id and the Mediascope counter.
 * They are read only when get() runs and are then passed to newInstance, which calls the
 * MovieTrailerFactory constructor. The trailer itself is not a constructor argument:
 * MovieTrailerPlayerFactoryProvider sets trailerVideo on the instance after obtaining it.
 */
package ru.obsavel.android.tv.player.movie.trailer;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.api.DeviceId;
import ru.obsavel.android.tv.loader.statistic.MediascopeEventCounterApi;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MovieTrailerFactory_Factory implements Factory<MovieTrailerFactory> {
  public final Provider<Context> contextProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<DeviceId> deviceIdProvider;

  public final Provider<MediascopeEventCounterApi> mediascopeEventCounterApiProvider;

  public MovieTrailerFactory_Factory(Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<DeviceId> deviceIdProvider,
      Provider<MediascopeEventCounterApi> mediascopeEventCounterApiProvider) {
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.mediascopeEventCounterApiProvider = mediascopeEventCounterApiProvider;
  }

  @Override
  public MovieTrailerFactory get() {
    // Always constructs a new MovieTrailerFactory. The provider values are passed by position, so
    // their order must match newInstance's parameters.
    return newInstance(contextProvider.get(), userRepositoryProvider.get(), deviceIdProvider.get(), mediascopeEventCounterApiProvider.get());
  }

  public static MovieTrailerFactory_Factory create(Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<DeviceId> deviceIdProvider,
      Provider<MediascopeEventCounterApi> mediascopeEventCounterApiProvider) {
    return new MovieTrailerFactory_Factory(contextProvider, userRepositoryProvider, deviceIdProvider, mediascopeEventCounterApiProvider);
  }

  /**
   * Direct construction path for callers that already hold the four dependencies; get() delegates
   * here.
   */
  public static MovieTrailerFactory newInstance(Context context, UserRepository userRepository,
      DeviceId deviceId, MediascopeEventCounterApi mediascopeEventCounterApi) {
    return new MovieTrailerFactory(context, userRepository, deviceId, mediascopeEventCounterApi);
  }
}

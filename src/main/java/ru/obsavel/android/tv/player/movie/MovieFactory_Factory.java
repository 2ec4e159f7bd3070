/*
 * Supplies MovieFactory objects to Dagger's dependency graph. The graph gets this holder through
 * create with ten providers. Each get() then pulls one value from every provider and passes them
 * to newInstance, which calls the MovieFactory constructor. The Context it expects is the binding
 * qualified as the Hilt application context. Providers are only stored until get() runs, so no
 * dependency is resolved until a MovieFactory is actually requested.
 */
package ru.obsavel.android.tv.player.movie;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.MovieRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.DeviceId;
import ru.obsavel.android.dao.storage.KinoContentRepository;
import ru.obsavel.android.parental.ParentalControlRepository;
import ru.obsavel.android.rating.MovieRatingInteractor;
import ru.obsavel.android.rating.MovieViewTimeInteractor;
import ru.obsavel.android.tv.loader.statistic.MediascopeEventCounterApi;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MovieFactory_Factory implements Factory<MovieFactory> {
  /**
   * Provider for the application-qualified Context. Like every other provider field here, it is
   * read only inside get(), once for each MovieFactory built.
   */
  public final Provider<Context> contextProvider;

  public final Provider<KinoContentRepository> kinoContentRepositoryProvider;

  public final Provider<MovieRepository> movieRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<DeviceId> deviceIdProvider;

  public final Provider<MovieRatingInteractor> movieRatingInteractorProvider;

  public final Provider<MovieViewTimeInteractor> movieViewTimeInteractorProvider;

  public final Provider<MediascopeEventCounterApi> mediascopeEventCounterApiProvider;

  public final Provider<ParentalControlRepository> parentalControlRepositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * Only stores the ten providers and calls none of them, so building this holder does not depend
   * on any dependency being ready. create is the static route to this constructor.
   */
  public MovieFactory_Factory(Provider<Context> contextProvider,
      Provider<KinoContentRepository> kinoContentRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<DeviceId> deviceIdProvider,
      Provider<MovieRatingInteractor> movieRatingInteractorProvider,
      Provider<MovieViewTimeInteractor> movieViewTimeInteractorProvider,
      Provider<MediascopeEventCounterApi> mediascopeEventCounterApiProvider,
      Provider<ParentalControlRepository> parentalControlRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.kinoContentRepositoryProvider = kinoContentRepositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.movieRatingInteractorProvider = movieRatingInteractorProvider;
    this.movieViewTimeInteractorProvider = movieViewTimeInteractorProvider;
    this.mediascopeEventCounterApiProvider = mediascopeEventCounterApiProvider;
    this.parentalControlRepositoryProvider = parentalControlRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public MovieFactory get() {
    // Resolves all ten dependencies and passes them by position, so the argument order must match
    // newInstance's parameter list. Each call constructs a new MovieFactory. Whether the
    // dependencies themselves are shared between calls depends on how their own providers are
    // bound, not on this class.
    return newInstance(contextProvider.get(), kinoContentRepositoryProvider.get(), movieRepositoryProvider.get(), userRepositoryProvider.get(), deviceIdProvider.get(), movieRatingInteractorProvider.get(), movieViewTimeInteractorProvider.get(), mediascopeEventCounterApiProvider.get(), parentalControlRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static MovieFactory_Factory create(Provider<Context> contextProvider,
      Provider<KinoContentRepository> kinoContentRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<DeviceId> deviceIdProvider,
      Provider<MovieRatingInteractor> movieRatingInteractorProvider,
      Provider<MovieViewTimeInteractor> movieViewTimeInteractorProvider,
      Provider<MediascopeEventCounterApi> mediascopeEventCounterApiProvider,
      Provider<ParentalControlRepository> parentalControlRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    // Static entry point used by the component to obtain this holder. It behaves exactly like
    // calling the constructor with the same ten providers.
    return new MovieFactory_Factory(contextProvider, kinoContentRepositoryProvider, movieRepositoryProvider, userRepositoryProvider, deviceIdProvider, movieRatingInteractorProvider, movieViewTimeInteractorProvider, mediascopeEventCounterApiProvider, parentalControlRepositoryProvider, settingsRepositoryProvider);
  }

  public static MovieFactory newInstance(Context context,
      KinoContentRepository kinoContentRepository, MovieRepository movieRepository,
      UserRepository userRepository, DeviceId deviceId,
      MovieRatingInteractor movieRatingInteractor,
      MovieViewTimeInteractor movieViewTimeInteractor,
      MediascopeEventCounterApi mediascopeEventCounterApi,
      ParentalControlRepository parentalControlRepository, SettingsRepository settingsRepository) {
    // Lets callers that already hold the ten dependencies build a MovieFactory directly, bypassing
    // the providers. get() funnels through here, so the MovieFactory constructor is called from
    // only one place.
    return new MovieFactory(context, kinoContentRepository, movieRepository, userRepository, deviceId, movieRatingInteractor, movieViewTimeInteractor, mediascopeEventCounterApi, parentalControlRepository, settingsRepository);
  }
}

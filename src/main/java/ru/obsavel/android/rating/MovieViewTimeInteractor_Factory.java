/*
 * Supplies MovieViewTimeInteractor objects from four providers: a context, the user repository
 * held in authRepositoryProvider, the content repository held in kinoRepositoryProvider and the
 * movie repository. get draws one value from each provider and hands them to newInstance, which
 * calls the constructor; create is a static way to build the factory. Nothing is cached here, so
 * each call to get yields a fresh interactor.
 */
package ru.obsavel.android.rating;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.MovieRepository;
import ru.obsavel.android.dao.storage.KinoContentRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MovieViewTimeInteractor_Factory implements Factory<MovieViewTimeInteractor> {
  public final Provider<Context> contextProvider;

  public final Provider<UserRepository> authRepositoryProvider;

  public final Provider<KinoContentRepository> kinoRepositoryProvider;

  public final Provider<MovieRepository> movieRepositoryProvider;

  public MovieViewTimeInteractor_Factory(Provider<Context> contextProvider,
      Provider<UserRepository> authRepositoryProvider,
      Provider<KinoContentRepository> kinoRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.kinoRepositoryProvider = kinoRepositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
  }

  @Override
  public MovieViewTimeInteractor get() {
    // Reads all four providers on every call, in constructor order, and returns a new interactor
    // each time.
    return newInstance(contextProvider.get(), authRepositoryProvider.get(), kinoRepositoryProvider.get(), movieRepositoryProvider.get());
  }

  public static MovieViewTimeInteractor_Factory create(Provider<Context> contextProvider,
      Provider<UserRepository> authRepositoryProvider,
      Provider<KinoContentRepository> kinoRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider) {
    return new MovieViewTimeInteractor_Factory(contextProvider, authRepositoryProvider, kinoRepositoryProvider, movieRepositoryProvider);
  }

  /**
   * Builds an interactor straight from ready values, without going through the providers.
   */
  public static MovieViewTimeInteractor newInstance(Context context, UserRepository authRepository,
      KinoContentRepository kinoRepository, MovieRepository movieRepository) {
    return new MovieViewTimeInteractor(context, authRepository, kinoRepository, movieRepository);
  }
}

/*
 * Supplies MovieRatingInteractor objects from three providers: a context, the API and the movie
 * repository. get reads each provider afresh and passes the values to newInstance, which calls the
 * constructor, while create wraps the providers in a factory. The scope and qualifier annotations
 * only record metadata; this class keeps no instance between calls.
 */
package ru.obsavel.android.rating;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.MovieRepository;
import ru.obsavel.android.dao.api.KinoTvApi;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MovieRatingInteractor_Factory implements Factory<MovieRatingInteractor> {
  public final Provider<Context> contextProvider;

  public final Provider<KinoTvApi> kinoTvApiProvider;

  public final Provider<MovieRepository> movieRepositoryProvider;

  public MovieRatingInteractor_Factory(Provider<Context> contextProvider,
      Provider<KinoTvApi> kinoTvApiProvider, Provider<MovieRepository> movieRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.kinoTvApiProvider = kinoTvApiProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
  }

  @Override
  public MovieRatingInteractor get() {
    // Providers are read in constructor order, and each call to get builds a new interactor.
    return newInstance(contextProvider.get(), kinoTvApiProvider.get(), movieRepositoryProvider.get());
  }

  public static MovieRatingInteractor_Factory create(Provider<Context> contextProvider,
      Provider<KinoTvApi> kinoTvApiProvider, Provider<MovieRepository> movieRepositoryProvider) {
    return new MovieRatingInteractor_Factory(contextProvider, kinoTvApiProvider, movieRepositoryProvider);
  }

  /**
   * Lets callers that already hold the three values build an interactor without providers.
   */
  public static MovieRatingInteractor newInstance(Context context, KinoTvApi kinoTvApi,
      MovieRepository movieRepository) {
    return new MovieRatingInteractor(context, kinoTvApi, movieRepository);
  }
}

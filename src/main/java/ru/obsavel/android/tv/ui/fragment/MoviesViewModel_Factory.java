/*
 * Creates MoviesViewModel instances for Dagger from six providers: MovieInteractor,
 * ContentRepository, MovieRepository, SettingsRepository, AuthRepository and KinoTvApi. The
 * constructor and create only store the providers, and nothing is fetched before get. get reads
 * each provider once, in declaration order, and passes the values to newInstance, which calls the
 * MoviesViewModel constructor. No fields are injected after construction.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.AuthRepository;
import ru.obsavel.android.dao.ContentRepository;
import ru.obsavel.android.dao.MovieRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.KinoTvApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MoviesViewModel_Factory implements Factory<MoviesViewModel> {
  public final Provider<MovieInteractor> movieInteractorProvider;

  public final Provider<ContentRepository> repositoryProvider;

  public final Provider<MovieRepository> movieRepositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<AuthRepository> authRepositoryProvider;

  /**
   * This provider's value goes into the api parameter of newInstance; the names differ, but it
   * stays in the sixth position both in get and in the constructor.
   */
  public final Provider<KinoTvApi> ktorKinoTvClientProvider;

  public MoviesViewModel_Factory(Provider<MovieInteractor> movieInteractorProvider,
      Provider<ContentRepository> repositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider) {
    this.movieInteractorProvider = movieInteractorProvider;
    this.repositoryProvider = repositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
  }

  @Override
  public MoviesViewModel get() {
    // Every call asks all six providers again, so whether two view models share a repository
    // depends on each provider's own scoping, not on this class.
    return newInstance(movieInteractorProvider.get(), repositoryProvider.get(), movieRepositoryProvider.get(), settingsRepositoryProvider.get(), authRepositoryProvider.get(), ktorKinoTvClientProvider.get());
  }

  public static MoviesViewModel_Factory create(Provider<MovieInteractor> movieInteractorProvider,
      Provider<ContentRepository> repositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider) {
    return new MoviesViewModel_Factory(movieInteractorProvider, repositoryProvider, movieRepositoryProvider, settingsRepositoryProvider, authRepositoryProvider, ktorKinoTvClientProvider);
  }

  /**
   * The parameter order must match the MoviesViewModel constructor; because each of the six
   * parameters has a different type, a wrong order fails to compile rather than passing a wrong
   * value.
   */
  public static MoviesViewModel newInstance(MovieInteractor movieInteractor,
      ContentRepository repository, MovieRepository movieRepository,
      SettingsRepository settingsRepository, AuthRepository authRepository, KinoTvApi api) {
    return new MoviesViewModel(movieInteractor, repository, movieRepository, settingsRepository, authRepository, api);
  }
}

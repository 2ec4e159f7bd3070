/*
 * Builds MoviesViewModel instances from six providers: a movie interactor, a content repository, a
 * movie repository, settings and user repositories, and an API client. get asks every provider for
 * a value and passes the six results to newInstance, which calls the view model constructor.
 * create and the constructor only store the providers.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.MovieRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.KinoTvApi;
import ru.obsavel.android.dao.storage.KinoContentRepository;
import ru.obsavel.android.tv.ui.fragment.MovieInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MoviesViewModel_Factory implements Factory<MoviesViewModel> {
  /**
   * Each provider is asked once per get call, so every get yields a new view model even when the
   * providers return shared dependencies.
   */
  public final Provider<MovieInteractor> movieInteractorProvider;

  public final Provider<KinoContentRepository> repositoryProvider;

  public final Provider<MovieRepository> movieRepositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<KinoTvApi> ktorKinoTvClientProvider;

  public MoviesViewModel_Factory(Provider<MovieInteractor> movieInteractorProvider,
      Provider<KinoContentRepository> repositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider) {
    this.movieInteractorProvider = movieInteractorProvider;
    this.repositoryProvider = repositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
  }

  @Override
  public MoviesViewModel get() {
    // Provider calls run left to right. A provider that throws stops the build before the later
    // providers are asked, and no view model is returned.
    return newInstance(movieInteractorProvider.get(), repositoryProvider.get(), movieRepositoryProvider.get(), settingsRepositoryProvider.get(), userRepositoryProvider.get(), ktorKinoTvClientProvider.get());
  }

  public static MoviesViewModel_Factory create(
      Provider<MovieInteractor> movieInteractorProvider,
      Provider<KinoContentRepository> repositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider) {
    return new MoviesViewModel_Factory(movieInteractorProvider, repositoryProvider, movieRepositoryProvider, settingsRepositoryProvider, userRepositoryProvider, ktorKinoTvClientProvider);
  }

  /**
   * Takes ready-made dependencies, so a caller can build the view model directly from its own
   * values without going through providers.
   */
  public static MoviesViewModel newInstance(MovieInteractor movieInteractor,
      KinoContentRepository repository, MovieRepository movieRepository,
      SettingsRepository settingsRepository, UserRepository userRepository,
      KinoTvApi ktorKinoTvClient) {
    // Argument order must match the MoviesViewModel constructor parameters.
    return new MoviesViewModel(movieInteractor, repository, movieRepository, settingsRepository, userRepository, ktorKinoTvClient);
  }
}

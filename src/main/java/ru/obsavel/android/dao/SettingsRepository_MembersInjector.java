/*
 * Fills the movieRepository and kinoApi fields of an already constructed SettingsRepository for
 * Dagger. Each injectMembers call takes one value from each stored Provider and assigns it through
 * a static setter, and callers can also use those setters directly.
 */
package ru.obsavel.android.dao;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.obsavel.android.dao.api.KinoApi;

@DaggerGenerated
public final class SettingsRepository_MembersInjector implements MembersInjector<SettingsRepository> {
  private final Provider<MovieRepository> movieRepositoryProvider;

  private final Provider<KinoApi> kinoApiProvider;

  public SettingsRepository_MembersInjector(Provider<MovieRepository> movieRepositoryProvider,
      Provider<KinoApi> kinoApiProvider) {
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.kinoApiProvider = kinoApiProvider;
  }

  public static MembersInjector<SettingsRepository> create(
      Provider<MovieRepository> movieRepositoryProvider, Provider<KinoApi> kinoApiProvider) {
    return new SettingsRepository_MembersInjector(movieRepositoryProvider, kinoApiProvider);
  }

  @Override
  public void injectMembers(SettingsRepository instance) {
    // Both providers are asked again on every call, so whether the repository gets a shared or a
    // fresh MovieRepository and KinoApi depends on those providers. movieRepository is assigned
    // before kinoApi.
    injectMovieRepository(instance, movieRepositoryProvider.get());
    injectKinoApi(instance, kinoApiProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.dao.SettingsRepository.movieRepository")
  public static void injectMovieRepository(SettingsRepository instance,
      MovieRepository movieRepository) {
    // This is a direct field write, so the field must be visible from this package rather than
    // private.
    instance.movieRepository = movieRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.dao.SettingsRepository.kinoApi")
  public static void injectKinoApi(SettingsRepository instance, KinoApi kinoApi) {
    instance.kinoApi = kinoApi;
  }
}

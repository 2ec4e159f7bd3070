/*
 * Dagger factory for AppComponent's @Inject constructor, keeping one provider per constructor
 * argument. get() asks each provider in turn (API client, then movie manager, then settings) and
 * passes the results to newInstance, which calls the constructor. No scope is recorded, so every
 * get() builds a fresh AppComponent.
 */
package ru.obsavel.android.modules.base;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.MoviesMgr;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.KinoTvApiClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppComponent_Factory implements Factory<AppComponent> {
  public final Provider<KinoTvApiClient> kinoTvApiClientProvider;

  public final Provider<MoviesMgr> moviesMgrProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public AppComponent_Factory(Provider<KinoTvApiClient> kinoTvApiClientProvider,
      Provider<MoviesMgr> moviesMgrProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.kinoTvApiClientProvider = kinoTvApiClientProvider;
    this.moviesMgrProvider = moviesMgrProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public AppComponent get() {
    // Each call reads all three providers again, and nothing from an earlier call is reused.
    return newInstance(kinoTvApiClientProvider.get(), moviesMgrProvider.get(), settingsRepositoryProvider.get());
  }

  public static AppComponent_Factory create(Provider<KinoTvApiClient> kinoTvApiClientProvider,
      Provider<MoviesMgr> moviesMgrProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new AppComponent_Factory(kinoTvApiClientProvider, moviesMgrProvider, settingsRepositoryProvider);
  }

  /**
   * Builds the object straight from ready values, for callers that already hold the three
   * dependencies.
   */
  public static AppComponent newInstance(KinoTvApiClient kinoTvApiClient, MoviesMgr moviesMgr,
      SettingsRepository settingsRepository) {
    return new AppComponent(kinoTvApiClient, moviesMgr, settingsRepository);
  }
}

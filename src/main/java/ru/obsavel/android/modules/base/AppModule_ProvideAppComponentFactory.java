/*
 * Dagger factory that routes AppModule.provideAppComponent into the graph. It stores the module
 * and the providers for the API client, movie manager and settings repository. get() reads each
 * provider and passes the values, with the module, to the static provideAppComponent. The
 * Singleton scope is only recorded in ScopeMetadata; this class keeps no instance, so each direct
 * get() builds a new AppComponent.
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

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideAppComponentFactory implements Factory<AppComponent> {
  public final AppModule module;

  public final Provider<KinoTvApiClient> kinoTvApiClientProvider;

  public final Provider<MoviesMgr> moviesMgrProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public AppModule_ProvideAppComponentFactory(AppModule module,
      Provider<KinoTvApiClient> kinoTvApiClientProvider, Provider<MoviesMgr> moviesMgrProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.module = module;
    this.kinoTvApiClientProvider = kinoTvApiClientProvider;
    this.moviesMgrProvider = moviesMgrProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public AppComponent get() {
    // The providers are read in the module method's parameter order: client, then manager, then
    // settings.
    return provideAppComponent(module, kinoTvApiClientProvider.get(), moviesMgrProvider.get(), settingsRepositoryProvider.get());
  }

  public static AppModule_ProvideAppComponentFactory create(AppModule module,
      Provider<KinoTvApiClient> kinoTvApiClientProvider, Provider<MoviesMgr> moviesMgrProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new AppModule_ProvideAppComponentFactory(module, kinoTvApiClientProvider, moviesMgrProvider, settingsRepositoryProvider);
  }

  /**
   * Calls the module method directly, for code that already has the three dependencies in hand.
   */
  public static AppComponent provideAppComponent(AppModule instance,
      KinoTvApiClient kinoTvApiClient, MoviesMgr moviesMgr, SettingsRepository settingsRepository) {
    return instance.provideAppComponent(kinoTvApiClient, moviesMgr, settingsRepository);
  }
}

/*
 * Dagger factory for AppModule.provideMoviesMgr, building the movie manager from the API client
 * and the application Context. get() reads the client provider first, then the Context provider,
 * and hands both with the module to the static provideMoviesMgr. The Singleton scope is only
 * recorded in metadata; this class keeps nothing, so each get() yields a new MoviesMgr.
 */
package ru.obsavel.android.modules.base;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.MoviesMgr;
import ru.obsavel.android.dao.api.KinoTvApiClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvideMoviesMgrFactory implements Factory<MoviesMgr> {
  public final AppModule module;

  public final Provider<KinoTvApiClient> kinoTvApiClientProvider;

  public final Provider<Context> contextProvider;

  public AppModule_ProvideMoviesMgrFactory(AppModule module,
      Provider<KinoTvApiClient> kinoTvApiClientProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.kinoTvApiClientProvider = kinoTvApiClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MoviesMgr get() {
    // The order follows the module method's parameters, client before Context. Inside the module
    // method, requireNonNull rejects a null client.
    return provideMoviesMgr(module, kinoTvApiClientProvider.get(), contextProvider.get());
  }

  public static AppModule_ProvideMoviesMgrFactory create(AppModule module,
      Provider<KinoTvApiClient> kinoTvApiClientProvider, Provider<Context> contextProvider) {
    return new AppModule_ProvideMoviesMgrFactory(module, kinoTvApiClientProvider, contextProvider);
  }

  public static MoviesMgr provideMoviesMgr(AppModule instance, KinoTvApiClient kinoTvApiClient,
      Context context) {
    return instance.provideMoviesMgr(kinoTvApiClient, context);
  }
}

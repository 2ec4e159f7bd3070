/*
 * Produces the MovieRepository binding from DataModule.provideMovieRepository by feeding it a
 * KinoTvApi, a MovieDataCache and an AuthRepository. The factory stores the module and the three
 * providers. get resolves them left to right, and the static provideMovieRepository calls the
 * module and throws if it returns null. AuthRepository is itself injectable;
 * AuthRepository_Factory constructs it from its own KinoTvApi, UserDataStorage and
 * SettingsRepository.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.AuthRepository;
import ru.obsavel.android.dao.MovieDataCache;
import ru.obsavel.android.dao.MovieRepository;
import ru.obsavel.android.dao.api.KinoTvApi;

/**
 * The Singleton scope is only metadata here; get calls the module on each invocation and holds no
 * MovieRepository.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideMovieRepositoryFactory implements Factory<MovieRepository> {
  public final DataModule module;

  public final Provider<KinoTvApi> ktorKinoTvClientProvider;

  public final Provider<MovieDataCache> movieDataCacheProvider;

  public final Provider<AuthRepository> authRepositoryProvider;

  public DataModule_ProvideMovieRepositoryFactory(DataModule module,
      Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<MovieDataCache> movieDataCacheProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.module = module;
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
    this.movieDataCacheProvider = movieDataCacheProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public MovieRepository get() {
    return provideMovieRepository(module, ktorKinoTvClientProvider.get(), movieDataCacheProvider.get(), authRepositoryProvider.get());
  }

  public static DataModule_ProvideMovieRepositoryFactory create(DataModule module,
      Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<MovieDataCache> movieDataCacheProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new DataModule_ProvideMovieRepositoryFactory(module, ktorKinoTvClientProvider, movieDataCacheProvider, authRepositoryProvider);
  }

  public static MovieRepository provideMovieRepository(DataModule instance,
      KinoTvApi ktorKinoTvClient, MovieDataCache movieDataCache, AuthRepository authRepository) {
    // A null result from the module method surfaces as a NullPointerException from
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideMovieRepository(ktorKinoTvClient, movieDataCache, authRepository));
  }
}

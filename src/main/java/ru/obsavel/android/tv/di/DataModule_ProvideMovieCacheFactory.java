/*
 * Exposes DataModule.provideMovieCache as the MovieDataCache binding. The method takes no
 * dependencies, so the factory holds only the module and calls it on each get.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.MovieDataCache;

/**
 * The binding is marked javax.inject.Singleton in metadata, yet get still calls the module every
 * time. A null result is rejected by checkNotNullFromProvides with a NullPointerException.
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
public final class DataModule_ProvideMovieCacheFactory implements Factory<MovieDataCache> {
  public final DataModule module;

  public DataModule_ProvideMovieCacheFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public MovieDataCache get() {
    return provideMovieCache(module);
  }

  public static DataModule_ProvideMovieCacheFactory create(DataModule module) {
    return new DataModule_ProvideMovieCacheFactory(module);
  }

  public static MovieDataCache provideMovieCache(DataModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMovieCache());
  }
}

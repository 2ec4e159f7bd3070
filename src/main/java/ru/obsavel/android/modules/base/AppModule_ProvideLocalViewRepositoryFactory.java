/*
 * Supplies LocalViewRepository through AppModule.provideLocalViewRepository instead of through
 * LocalViewRepository_Factory and its constructor call. The module method receives the Context
 * from the stored provider, and its result is checked for null before it is returned.
 */
package ru.obsavel.android.modules.base;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.obsavel.android.dao.storage.LocalViewRepository;

@DaggerGenerated
public final class AppModule_ProvideLocalViewRepositoryFactory implements Factory<LocalViewRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideLocalViewRepositoryFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalViewRepository get() {
    // Each get resolves the Context again and calls the module method once. Whether the same
    // repository comes back each time is up to that method.
    return provideLocalViewRepository(module, contextProvider.get());
  }

  public static AppModule_ProvideLocalViewRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideLocalViewRepositoryFactory(module, contextProvider);
  }

  public static LocalViewRepository provideLocalViewRepository(AppModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocalViewRepository(context));
  }
}

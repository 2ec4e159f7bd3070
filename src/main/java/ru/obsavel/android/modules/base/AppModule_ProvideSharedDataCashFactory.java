/*
 * Supplies the SharedDataCache binding by calling AppModule.provideSharedDataCash with a Context
 * from the provider. The get path, the static create entry and the static provide method follow
 * the same pattern as the other AppModule factories.
 */
package ru.obsavel.android.modules.base;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.obsavel.android.dao.storage.SharedDataCache;

@DaggerGenerated
public final class AppModule_ProvideSharedDataCashFactory implements Factory<SharedDataCache> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideSharedDataCashFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedDataCache get() {
    return provideSharedDataCash(module, contextProvider.get());
  }

  public static AppModule_ProvideSharedDataCashFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideSharedDataCashFactory(module, contextProvider);
  }

  public static SharedDataCache provideSharedDataCash(AppModule instance, Context context) {
    // A null result from the module method raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedDataCash(context));
  }
}

/*
 * Supplies a KinoApiClient for Dagger by calling AppModule.provideKinoApi with a Context from the
 * provider, and rejects a null result. Despite the method name, the returned type is
 * KinoApiClient, not the KinoApi built by the other factories in this graph.
 */
package ru.obsavel.android.modules.base;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.obsavel.android.dao.api.KinoApiClient;

@DaggerGenerated
public final class AppModule_ProvideKinoApiFactory implements Factory<KinoApiClient> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideKinoApiFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public KinoApiClient get() {
    return provideKinoApi(module, contextProvider.get());
  }

  public static AppModule_ProvideKinoApiFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideKinoApiFactory(module, contextProvider);
  }

  public static KinoApiClient provideKinoApi(AppModule instance, Context context) {
    // Fails fast with a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideKinoApi(context));
  }
}

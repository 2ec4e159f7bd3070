/*
 * Dagger factory that gets an AdManager from PlayerModule.provideAdManagar using the application
 * Context and rejects a null result. The Singleton scope metadata lets the component reuse one
 * instance, while this factory itself calls the module on every get.
 */
package ru.obsavel.android.tv.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.admodule.AdManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PlayerModule_ProvideAdManagarFactory implements Factory<AdManager> {
  private final PlayerModule module;

  private final Provider<Context> contextProvider;

  public PlayerModule_ProvideAdManagarFactory(PlayerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AdManager get() {
    // Resolves the Context on each call before delegating to the module.
    return provideAdManagar(module, contextProvider.get());
  }

  public static PlayerModule_ProvideAdManagarFactory create(PlayerModule module,
      Provider<Context> contextProvider) {
    return new PlayerModule_ProvideAdManagarFactory(module, contextProvider);
  }

  public static AdManager provideAdManagar(PlayerModule instance, Context context) {
    // Throws NullPointerException if provideAdManagar returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAdManagar(context));
  }
}

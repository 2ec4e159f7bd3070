/*
 * Turns DataModule.provideModularSupported into an injectable Boolean binding computed from a
 * Context. get reads the Context and asks the module for the flag.
 */
package ru.obsavel.android.tv.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope is javax.inject.Singleton, and the qualifier metadata lists both Named and Hilt's
 * ApplicationContext. The factory does not cache the flag, so it is recomputed on each get.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "javax.inject.Named",
    "dagger.hilt.android.qualifiers.ApplicationContext"
})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideModularSupportedFactory implements Factory<Boolean> {
  public final DataModule module;

  public final Provider<Context> contextProvider;

  public DataModule_ProvideModularSupportedFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Boolean get() {
    return provideModularSupported(module, contextProvider.get());
  }

  public static DataModule_ProvideModularSupportedFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideModularSupportedFactory(module, contextProvider);
  }

  // The module returns a primitive boolean, so there is no null check, unlike the other module
  // factories. get autoboxes the result into a Boolean.
  public static boolean provideModularSupported(DataModule instance, Context context) {
    return instance.provideModularSupported(context);
  }
}

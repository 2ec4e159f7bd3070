/*
 * Exposes DataModule's provideWiseplay as a Boolean Factory, taking the application Context from
 * its provider on each get call.
 */
package ru.obsavel.android.tv.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope is only recorded here. This factory caches nothing, and whether one value is
 * reused depends on the component that wraps it.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "javax.inject.Named",
    "dagger.hilt.android.qualifiers.ApplicationContext"
})
@DaggerGenerated
public final class DataModule_ProvideWiseplayFactory implements Factory<Boolean> {
  public final DataModule module;

  public final Provider<Context> contextProvider;

  public DataModule_ProvideWiseplayFactory(DataModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Boolean get() {
    return provideWiseplay(module, contextProvider.get());
  }

  public static DataModule_ProvideWiseplayFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideWiseplayFactory(module, contextProvider);
  }

  // Returns a primitive, so no null check is needed; get autoboxes the result into a Boolean.
  public static boolean provideWiseplay(DataModule instance, Context context) {
    return instance.provideWiseplay(context);
  }
}

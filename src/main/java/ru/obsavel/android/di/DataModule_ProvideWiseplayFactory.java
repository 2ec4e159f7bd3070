/*
 * Dagger factory for the @Named("wiseplay") Boolean. get() resolves the application Context and
 * delegates to DataModule.provideWiseplay, which combines the MediaDrm scheme check with the
 * Huawei plugin check.
 */
package ru.obsavel.android.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Singleton scope is recorded only as metadata; this factory runs the WisePlay probe on every
 * get().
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
public final class DataModule_ProvideWiseplayFactory implements Factory<Boolean> {
  public final DataModule module;

  // Resolves the Context qualified with @ApplicationContext, as required by the module method.
  public final Provider<Context> contextProvider;

  public DataModule_ProvideWiseplayFactory(DataModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Boolean get() {
    // The boolean from the module is boxed into the returned Boolean.
    return provideWiseplay(module, contextProvider.get());
  }

  public static DataModule_ProvideWiseplayFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideWiseplayFactory(module, contextProvider);
  }

  public static boolean provideWiseplay(DataModule instance, Context context) {
    return instance.provideWiseplay(context);
  }
}

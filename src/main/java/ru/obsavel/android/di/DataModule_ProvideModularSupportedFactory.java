/*
 * Dagger factory for the @Named("widevine") Boolean. get() calls the module's Widevine probe
 * through the static helper, and the boolean result is boxed.
 */
package ru.obsavel.android.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Singleton scope and the Named qualifier are recorded here only as metadata. This factory itself
 * runs the probe again on every get().
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideModularSupportedFactory implements Factory<Boolean> {
  public final DataModule module;

  public DataModule_ProvideModularSupportedFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return provideModularSupported(module);
  }

  public static DataModule_ProvideModularSupportedFactory create(DataModule module) {
    return new DataModule_ProvideModularSupportedFactory(module);
  }

  // Returns the primitive result of DataModule.provideModularSupported.
  public static boolean provideModularSupported(DataModule instance) {
    return instance.provideModularSupported();
  }
}

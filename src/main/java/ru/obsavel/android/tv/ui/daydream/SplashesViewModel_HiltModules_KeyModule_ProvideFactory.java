/*
 * Supplies the Boolean for KeyModule's key-set entry, with both get() and provide() handing off to
 * KeyModule.provide(). The factory holds no state, so create() returns one shared instance from a
 * nested holder class.
 */
package ru.obsavel.android.tv.ui.daydream;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
@DaggerGenerated
public final class SplashesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SplashesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SplashesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder builds INSTANCE only when create() first touches it, because the JVM initializes a
   * class on first use.
   */
  public static final class InstanceHolder {
    public static final SplashesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SplashesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

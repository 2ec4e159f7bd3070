/*
 * Supplies the key module's boolean entry to the injection graph by delegating to
 * KeyModule.provide, which returns true. The factory keeps no state, so create hands out one
 * shared instance held by InstanceHolder.
 */
package ru.obsavel.android.tv.ui.fragment.support;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SupportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  public SupportViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public SupportViewModel_HiltModules_KeyModule_ProvideFactory(int unused) {
  }

  /**
   * Boxes the constant from provide on each call.
   */
  @Override
  public Boolean get() {
    return provide();
  }

  public static SupportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SupportViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM loads this nested holder class only when create is first called, so the shared
   * instance is built lazily and only once.
   */
  public static final class InstanceHolder {
    public static final SupportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SupportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

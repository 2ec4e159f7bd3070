/*
 * Factory form of KeyModule.provide, producing the Boolean value true for PromocodeViewModel's
 * entry in the view model key set.
 */
package ru.obsavel.android.tv.ui.activity.promocode;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class PromocodeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  public PromocodeViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public PromocodeViewModel_HiltModules_KeyModule_ProvideFactory(int ignored) {
  }

  @Override
  public Boolean get() {
    return provide();
  }

  public static PromocodeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder builds one factory through the int constructor on first access, and create()
    // returns that shared instance every time.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return true;
  }

  public static final class InstanceHolder {
    public static final PromocodeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PromocodeViewModel_HiltModules_KeyModule_ProvideFactory(0);
  }
}

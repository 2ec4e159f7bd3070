/*
 * Supplies the marker boolean for the SportViewModel key-set entry by delegating to the module's
 * provide method, which returns true. The factory holds no state, so create returns one shared
 * instance kept in a nested holder class.
 */
package ru.obsavel.android.tv.ui.fragment.sport;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata(
    "dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"
)
@ScopeMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SportViewModel_HiltModules.KeyModule.provide();
  }

  // With the holder-class idiom, the JVM creates INSTANCE lazily and thread-safely the first time
  // create reads it.
  public static final class InstanceHolder {
    public static final SportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

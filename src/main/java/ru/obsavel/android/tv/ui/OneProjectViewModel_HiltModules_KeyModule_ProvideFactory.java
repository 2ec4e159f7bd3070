/*
 * Dagger factory that returns the key-set flag from KeyModule. It has no dependencies, so create
 * hands back one shared instance held in a nested class.
 */
package ru.obsavel.android.tv.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class OneProjectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  public OneProjectViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  // Ignores its int argument; the holder below calls it to build the shared instance.
  public OneProjectViewModel_HiltModules_KeyModule_ProvideFactory(int i) {
  }

  @Override
  public Boolean get() {
    return provide();
  }

  public static OneProjectViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OneProjectViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first touched, so class initialization creates the shared
     * factory lazily and exactly once.
     */
    public static final OneProjectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OneProjectViewModel_HiltModules_KeyModule_ProvideFactory(0);
  }
}

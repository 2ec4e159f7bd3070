/*
 * Factory for KeyModule's key set entry. get() and the static provide() both return true, the
 * marker meaning SportProjectsViewModel is in the set.
 */
package ru.obsavel.android.tv.ui.fragment.sportprojectsgrid;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SportProjectsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  public SportProjectsViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public SportProjectsViewModel_HiltModules_KeyModule_ProvideFactory(int i) {
  }

  @Override
  public Boolean get() {
    return Boolean.TRUE;
  }

  /**
   * Always returns the one shared instance rather than a new factory, because the factory holds no
   * state.
   */
  public static SportProjectsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return true;
  }

  /**
   * The nested holder delays creating INSTANCE until create() first touches it, and class loading
   * makes that creation happen once.
   */
  public static final class InstanceHolder {
    public static final SportProjectsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SportProjectsViewModel_HiltModules_KeyModule_ProvideFactory(0);
  }
}

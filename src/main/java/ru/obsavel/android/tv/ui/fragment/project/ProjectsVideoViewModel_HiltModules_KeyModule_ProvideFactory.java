/*
 * Dagger factory for KeyModule's boolean binding, qualified by HiltViewModelMap.KeySet. Both get
 * and the static provide return true, and there are no dependencies to resolve.
 */
package ru.obsavel.android.tv.ui.fragment.project;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ProjectsVideoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  public ProjectsVideoViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  @Override
  public Boolean get() {
    return Boolean.TRUE;
  }

  /**
   * Returns one shared instance, which the holder class creates on first access. Sharing works
   * because the factory keeps no state.
   */
  public static ProjectsVideoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return true;
  }

  public static final class InstanceHolder {
    public static final ProjectsVideoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProjectsVideoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

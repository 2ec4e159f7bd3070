/*
 * Supplies the string from SubtitlesViewModel_HiltModules.KeyModule.provide() as a Dagger String
 * factory, null-checked, through one shared stateless instance.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@ScopeMetadata
public final class SubtitlesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    // Delegates to the static provide so both paths apply the same null check.
    return provide();
  }

  public static SubtitlesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws instead of passing a null value on to the key set.
    return Preconditions.checkNotNullFromProvides(SubtitlesViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder defers building the shared instance until create() first reads it; class
   * initialization makes that thread-safe.
   */
  public static final class InstanceHolder {
    public static final SubtitlesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubtitlesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

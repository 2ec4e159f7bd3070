/*
 * Supplies the constant true for the KeyModule key-set entry. get delegates to the static provide,
 * and create hands out one shared instance kept in a holder class that loads lazily.
 */
package ru.obsavel.android.tv.ui.fragment.projectsArchived;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
@DaggerGenerated
public final class ArchivedProjectsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  public ArchivedProjectsViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  /**
   * The int argument is ignored; the holder uses this constructor to build its single instance.
   */
  public ArchivedProjectsViewModel_HiltModules_KeyModule_ProvideFactory(int i) {
  }

  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the same instance on every call instead of allocating a new factory.
   */
  public static ArchivedProjectsViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return true;
  }

  /**
   * INSTANCE is created only when the holder class is first loaded, on the first create call; Java
   * class initialization makes that happen once, even across threads.
   */
  public static final class InstanceHolder {
    public static final ArchivedProjectsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArchivedProjectsViewModel_HiltModules_KeyModule_ProvideFactory(0);
  }
}

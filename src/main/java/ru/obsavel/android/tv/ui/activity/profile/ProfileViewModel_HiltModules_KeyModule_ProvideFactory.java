/*
 * Supplies a constant true Boolean through Dagger's Factory interface, qualified as an entry of
 * Hilt's ViewModel key set. get delegates to the static provide, and create hands out one shared
 * instance kept in a nested holder class, so callers never need to construct this factory
 * themselves.
 */
package ru.obsavel.android.tv.ui.activity.profile;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  public ProfileViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  /**
   * The int argument is ignored; this builds the same stateless factory as the no-argument
   * constructor.
   */
  public ProfileViewModel_HiltModules_KeyModule_ProvideFactory(int i) {
  }

  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the same holder instance on every call; the holder class is initialized by the JVM on
   * first access, which creates that instance once.
   */
  public static ProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return true;
  }

  public static final class InstanceHolder {
    public static final ProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

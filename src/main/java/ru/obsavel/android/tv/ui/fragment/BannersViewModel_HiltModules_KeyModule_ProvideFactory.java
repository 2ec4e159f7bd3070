/*
 * Supplies the constant true that KeyModule contributes to the view-model key set. create() hands
 * out one shared instance held in InstanceHolder, which is built on first access to that nested
 * class. get() delegates to the static provide().
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata({
    "dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"
})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class BannersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  public BannersViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  // Constructor used by the singleton holder.
  public BannersViewModel_HiltModules_KeyModule_ProvideFactory(int i) {
  }

  @Override
  public Boolean get() {
    return provide();
  }

  public static BannersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return true;
  }

  public static final class InstanceHolder {
    /**
     * The int argument is ignored; it only selects the constructor meant for this holder.
     */
    public static final BannersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BannersViewModel_HiltModules_KeyModule_ProvideFactory(0);
  }
}

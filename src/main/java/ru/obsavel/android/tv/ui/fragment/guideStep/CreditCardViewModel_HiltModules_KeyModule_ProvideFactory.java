/*
 * Exposes CreditCardViewModel's key-set marker as a Dagger Factory of Boolean. get and provide
 * both delegate to KeyModule.provide, so the result is true. create hands out one shared instance
 * kept in InstanceHolder.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The qualifier named here matches the HiltViewModelMap.KeySet annotation on KeyModule.provide.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class CreditCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  public CreditCardViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public CreditCardViewModel_HiltModules_KeyModule_ProvideFactory(int i) {
  }

  @Override
  public Boolean get() {
    return provide();
  }

  public static CreditCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreditCardViewModel_HiltModules.KeyModule.provide();
  }

  // Java class initialization creates INSTANCE only when the holder is first used and runs it
  // once, even across threads.
  public static final class InstanceHolder {
    public static final CreditCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreditCardViewModel_HiltModules_KeyModule_ProvideFactory(0);
  }
}

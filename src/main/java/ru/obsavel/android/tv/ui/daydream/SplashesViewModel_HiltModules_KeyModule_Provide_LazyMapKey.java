/*
 * Holds the lazy map key name for KeyModule's key-set binding; it matches BindsModule's key, so
 * both map entries refer to SplashesViewModel.
 */
package ru.obsavel.android.tv.ui.daydream;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SplashesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.daydream.SplashesViewModel";

  @KeepFieldType
  public static SplashesViewModel keepFieldType;
}

/*
 * Holds the full class name used as the lazy map key for BindsModule's binding, plus a typed field
 * that keeps the class referenced; the string must match SplashesViewModel's real name.
 */
package ru.obsavel.android.tv.ui.daydream;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SplashesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.daydream.SplashesViewModel";

  @KeepFieldType
  public static SplashesViewModel keepFieldType;
}

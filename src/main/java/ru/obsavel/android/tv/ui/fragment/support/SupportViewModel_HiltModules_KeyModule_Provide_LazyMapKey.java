/*
 * Holds the class name used as the map key for the key module entry; it names the same class as
 * the binds module key, so both map entries line up.
 */
package ru.obsavel.android.tv.ui.fragment.support;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SupportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  public static SupportViewModel keepFieldType;

  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.support.SupportViewModel";
}

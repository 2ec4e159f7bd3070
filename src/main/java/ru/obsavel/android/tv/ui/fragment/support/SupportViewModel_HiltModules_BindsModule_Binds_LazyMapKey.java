/*
 * Holds the class name used as the map key for the binds module entry; its annotations keep the
 * name string and the referenced class matched when the code is shrunk.
 */
package ru.obsavel.android.tv.ui.fragment.support;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SupportViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  public static SupportViewModel keepFieldType;

  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.support.SupportViewModel";
}

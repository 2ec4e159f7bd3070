/*
 * Holds SportViewModel's fully qualified name as the lazy map key for the binds module. The typed
 * field keeps that class referenced, so shrinking tools keep it under the name in the string.
 */
package ru.obsavel.android.tv.ui.fragment.sport;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SportViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.sport.SportViewModel";

  @KeepFieldType
  public static SportViewModel keepFieldType;
}

/*
 * Key holder for KeyModule.provide: the SettingsViewModel class name string plus a field of that
 * type annotated to keep the class.
 */
package ru.obsavel.android.tv.ui.activity;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.activity.SettingsViewModel";

  @KeepFieldType
  public static SettingsViewModel keepFieldType;
}

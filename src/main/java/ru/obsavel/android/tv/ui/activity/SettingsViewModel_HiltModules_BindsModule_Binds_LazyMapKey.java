/*
 * Holds the SettingsViewModel class name as a string for BindsModule's lazy class key, plus a
 * typed field annotated to keep that class.
 */
package ru.obsavel.android.tv.ui.activity;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.activity.SettingsViewModel";

  @KeepFieldType
  public static SettingsViewModel keepFieldType;
}

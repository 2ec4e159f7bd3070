package ru.obsavel.android.tv.ui.activity.profile;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Holds the ViewModel type name used as a key in a map.
 */
@DaggerGenerated
@IdentifierNameString
public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Fully qualified name of {@code ProfileViewModel} associated with the value ViewModel type
   * in the Map.
   */
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.activity.profile.ProfileViewModel";

  /**
   * Field that keeps a reference to the ViewModel type.
   */
  @KeepFieldType
  public static ProfileViewModel keepFieldType;
}

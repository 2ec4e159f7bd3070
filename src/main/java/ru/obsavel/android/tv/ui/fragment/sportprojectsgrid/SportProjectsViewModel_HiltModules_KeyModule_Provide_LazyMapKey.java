/*
 * Holds the class name string used as the lazy map key for the KeyModule entry, plus a
 * @KeepFieldType field that keeps SportProjectsViewModel when code is shrunk.
 */
package ru.obsavel.android.tv.ui.fragment.sportprojectsgrid;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SportProjectsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  public static SportProjectsViewModel keepFieldType;

  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.sportprojectsgrid.SportProjectsViewModel";
}

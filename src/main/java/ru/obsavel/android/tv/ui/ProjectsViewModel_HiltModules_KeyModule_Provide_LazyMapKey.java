/*
 * Holds the class name used as the lazy map key for ProjectsViewModel's key-set entry, plus a
 * typed field that keeps that class in the build.
 */
package ru.obsavel.android.tv.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ProjectsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.ProjectsViewModel";

  @KeepFieldType
  public static ProjectsViewModel keepFieldType;
}

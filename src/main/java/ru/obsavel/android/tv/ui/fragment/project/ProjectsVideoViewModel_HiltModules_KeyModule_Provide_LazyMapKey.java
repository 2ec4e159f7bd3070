/*
 * Holds the class name used as the lazy map key for KeyModule's binding. The keepFieldType field
 * ties that string to the ProjectsVideoViewModel type.
 */
package ru.obsavel.android.tv.ui.fragment.project;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ProjectsVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.project.ProjectsVideoViewModel";

  @KeepFieldType
  public static ProjectsVideoViewModel keepFieldType;
}

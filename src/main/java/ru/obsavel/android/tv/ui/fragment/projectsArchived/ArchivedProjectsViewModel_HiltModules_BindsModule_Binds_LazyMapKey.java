/*
 * Holds the class name used as the lazy map key for the BindsModule entry. It also holds a static
 * field typed as ArchivedProjectsViewModel, so code shrinking keeps that class reachable.
 */
package ru.obsavel.android.tv.ui.fragment.projectsArchived;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ArchivedProjectsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  public static ArchivedProjectsViewModel keepFieldType;

  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.projectsArchived.ArchivedProjectsViewModel";
}

/*
 * Holds the class name used as the lazy map key for the KeyModule entry, and a static field typed
 * as ScheduleViewModel that keeps that class referenced.
 */
package ru.obsavel.android.tv.ui.fragment.schedule;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ScheduleViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  public static ScheduleViewModel keepFieldType;

  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.schedule.ScheduleViewModel";
}

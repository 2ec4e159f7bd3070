/*
 * Keys the ViewsViewModel map binding by the class's full name as a string, and the typed field
 * keeps that class referenced.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class ViewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.ViewsViewModel";

  public static @KeepFieldType ViewsViewModel keepFieldType;
}

/*
 * Gives the key-set binding the same string key as the binds side, so both maps name
 * ViewsViewModel the same way.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class ViewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.ViewsViewModel";

  public static @KeepFieldType ViewsViewModel keepFieldType;
}

/*
 * Stores BannersViewModel's full class name as the string key for BindsModule's map entry, so the
 * map can be keyed without loading the class. keepFieldType keeps a typed reference to that class.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
@IdentifierNameString
public final class BannersViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.BannersViewModel";

  @KeepFieldType
  public static BannersViewModel keepFieldType;
}

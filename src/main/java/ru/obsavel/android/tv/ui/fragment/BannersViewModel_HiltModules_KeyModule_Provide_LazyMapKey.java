/*
 * Holds BannersViewModel's full class name as the string key for KeyModule's key-set entry, the
 * same name used for BindsModule's entry. keepFieldType keeps a typed reference to the class.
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
public final class BannersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.BannersViewModel";

  @KeepFieldType
  public static BannersViewModel keepFieldType;
}

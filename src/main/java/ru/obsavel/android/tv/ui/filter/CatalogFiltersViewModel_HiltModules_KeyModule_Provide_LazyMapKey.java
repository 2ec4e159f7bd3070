/*
 * Holds the class key for the KeyModule map entry as a name string. It also has a field typed with
 * the view model class, whose annotations tie that name to the real class.
 */
package ru.obsavel.android.tv.ui.filter;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class CatalogFiltersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.filter.CatalogFiltersViewModel";

  @KeepFieldType
  public static CatalogFiltersViewModel keepFieldType;
}

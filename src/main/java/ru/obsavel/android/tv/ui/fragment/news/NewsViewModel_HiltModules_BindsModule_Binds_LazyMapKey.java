/*
 * Holds the NewsViewModel type and its fully qualified name as a string, so the lazy class key for
 * the BindsModule map entry can be resolved by name.
 */
package ru.obsavel.android.tv.ui.fragment.news;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  public static NewsViewModel keepFieldType;

  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.news.NewsViewModel";
}

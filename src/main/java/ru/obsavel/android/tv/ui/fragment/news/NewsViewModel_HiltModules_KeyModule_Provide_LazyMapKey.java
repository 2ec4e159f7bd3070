/*
 * Works like the BindsModule key class, but for the KeyModule entry. It holds the NewsViewModel
 * type and the qualified class name string used as the lazy key.
 */
package ru.obsavel.android.tv.ui.fragment.news;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class NewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  public static NewsViewModel keepFieldType;

  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.news.NewsViewModel";
}

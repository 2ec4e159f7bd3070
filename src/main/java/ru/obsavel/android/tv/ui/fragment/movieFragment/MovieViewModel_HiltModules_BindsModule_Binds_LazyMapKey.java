/*
 * Holds the class name string that serves as the lazy map key for binding MovieViewModel into the
 * view model map.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class MovieViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed reference that keeps the MovieViewModel class tied to its name string.
   */
  @KeepFieldType
  public static MovieViewModel keepFieldType;

  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.movieFragment.MovieViewModel";
}

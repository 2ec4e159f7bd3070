/*
 * Holds the class name string that serves as the lazy map key for the MoviesViewModel entry in the
 * key set.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class MoviesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Typed reference that keeps the MoviesViewModel class tied to its name string.
   */
  @KeepFieldType
  public static MoviesViewModel keepFieldType;

  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.movieDetails.MoviesViewModel";
}

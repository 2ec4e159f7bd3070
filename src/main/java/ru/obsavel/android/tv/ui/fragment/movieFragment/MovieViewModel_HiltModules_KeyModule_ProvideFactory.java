/*
 * Supplies the constant true that lists MovieViewModel in the key set; create always returns one
 * shared factory instance.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MovieViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  public MovieViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  @Override
  public Boolean get() {
    // Boxes the primitive result into a Boolean to satisfy the Factory interface.
    return provide();
  }

  public static MovieViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return true;
  }

  /**
   * The holder class delays creating INSTANCE until create first touches it, and JVM class
   * initialization runs that creation only once, even across threads.
   */
  public static final class InstanceHolder {
    public static final MovieViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MovieViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

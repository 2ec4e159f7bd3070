/*
 * Registers MovieViewModel with Hilt's view model lookup through two Dagger modules that share the
 * same lazy class key.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = MovieViewModel.class
)
public final class MovieViewModel_HiltModules {

  @dagger.Module
  @InstallIn({ViewModelComponent.class})
  public static abstract class BindsModule {
    // Adds this view model, typed as ViewModel, to the view model map in ViewModelComponent, keyed
    // by its class name.
    @Binds
    @IntoMap
    @LazyClassKey(MovieViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MovieViewModel vm);
  }

  @dagger.Module
  @InstallIn({ActivityRetainedComponent.class})
  public static final class KeyModule {
    // Puts true into the activity-retained key set so the class is listed as an injectable view
    // model; the boolean carries no other data.
    @Provides
    @IntoMap
    @LazyClassKey(MovieViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

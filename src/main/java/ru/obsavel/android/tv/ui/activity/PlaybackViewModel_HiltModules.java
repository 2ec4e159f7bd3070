/*
 * Registers PlaybackViewModel with Hilt's view-model lookup through two modules. One adds the
 * class name to a key set in the activity-retained component, and the other binds the view model
 * into a ViewModel map under that same name.
 */
package ru.obsavel.android.tv.ui.activity;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
  topLevelClass = PlaybackViewModel.class
)
public final class PlaybackViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This string and the @StringKey below are identical; keep them in step if the class is
      // moved or renamed.
      return "ru.obsavel.android.tv.ui.activity.PlaybackViewModel";
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @StringKey("ru.obsavel.android.tv.ui.activity.PlaybackViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(PlaybackViewModel vm);
  }
}

/*
 * Registers SubtitlesViewModel with Hilt's view model lookup through two nested modules.
 * KeyModule, installed in the activity-retained component, adds the class's full name to the key
 * set. BindsModule, installed in the view model component, maps that same string to the
 * SubtitlesViewModel binding.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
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
    topLevelClass = SubtitlesViewModel.class
)
public final class SubtitlesViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must stay identical to the StringKey in BindsModule, since the key set entry and the map
      // entry are matched by this string.
      return "ru.obsavel.android.tv.ui.fragment.guideStep.SubtitlesViewModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @StringKey("ru.obsavel.android.tv.ui.fragment.guideStep.SubtitlesViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SubtitlesViewModel vm);
  }
}

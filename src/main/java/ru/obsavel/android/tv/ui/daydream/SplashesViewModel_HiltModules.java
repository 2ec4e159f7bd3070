/*
 * Registers SplashesViewModel with Hilt's view model lookup in two parts keyed by the same class.
 * KeyModule, in the activity-retained component, adds the class to the key set of known view
 * models. BindsModule, in the view model component, maps that key to the injected instance.
 */
package ru.obsavel.android.tv.ui.daydream;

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
    topLevelClass = SplashesViewModel.class
)
public final class SplashesViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(SplashesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value itself means nothing; only the key's presence in the set counts.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(SplashesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SplashesViewModel vm);
  }
}

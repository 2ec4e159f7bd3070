/*
 * Registers SportViewModel for Hilt's view model lookup through two modules. BindsModule puts the
 * instance into the ViewModel map of the view model component, keyed by its class. KeyModule adds
 * that class key to the activity-retained component's key set, which marks the view model as
 * creatable by injection.
 */
package ru.obsavel.android.tv.ui.fragment.sport;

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
 topLevelClass = SportViewModel.class
)
public final  class SportViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(SportViewModel.class)
    @HiltViewModelMap()
    public abstract ViewModel binds(SportViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * Returns true only as a marker; the presence of the class key in the set is what counts.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SportViewModel.class)
    @HiltViewModelMap.KeySet()
    public static boolean provide() {
      return true;
    }
  }
}

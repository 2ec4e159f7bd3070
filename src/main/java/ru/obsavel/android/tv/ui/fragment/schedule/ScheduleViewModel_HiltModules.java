/*
 * Registers ScheduleViewModel with Hilt's view-model lookup in two halves. BindsModule maps the
 * class to its injected instance inside the view-model component. KeyModule records, in the
 * activity-retained component, that the class belongs to the set of Hilt view models.
 */
package ru.obsavel.android.tv.ui.fragment.schedule;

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
    topLevelClass = ScheduleViewModel.class
)
public final class ScheduleViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Adds the view model to a map keyed by its class, so a lookup by class returns the injected
     * instance.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ScheduleViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ScheduleViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * The true value only marks that the class is in the key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ScheduleViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Registers SportProjectsViewModel with Hilt's view model lookup through two modules keyed by the
 * same class.
 */
package ru.obsavel.android.tv.ui.fragment.sportprojectsgrid;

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

/**
 * Module containing all the info for @HiltViewModel-annotated ViewModels.
 */
@OriginatingElement(
    topLevelClass = SportProjectsViewModel.class
)
public final class SportProjectsViewModel_HiltModules {
  /**
   * KeyModule lives in the activity-retained component and adds the class to the key set Hilt
   * consults to decide which view models it may supply; the true value is only a marker.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(SportProjectsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  /**
   * BindsModule lives in the view model component and maps the same class key to the
   * constructor-injected instance typed as ViewModel, so a lookup by that key returns
   * SportProjectsViewModel.
   */
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(SportProjectsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SportProjectsViewModel vm);
  }
}

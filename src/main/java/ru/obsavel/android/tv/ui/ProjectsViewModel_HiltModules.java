/*
 * Registers ProjectsViewModel with Hilt in two multibound maps keyed by its class. KeyModule adds
 * the class to the view model key set in the activity-retained component. BindsModule binds the
 * constructed instance into the view model map in the view model component.
 */
package ru.obsavel.android.tv.ui;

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
 * A generated module to satisfy the {@link dagger.hilt.android.internal.lifecycle.HiltViewModelMap}
 * {@link java.util.Map} with the {@link androidx.lifecycle.ViewModel} class {@link ProjectsViewModel}.
 *
 * @hide
 */
@OriginatingElement(
    topLevelClass = ProjectsViewModel.class
)
public final class ProjectsViewModel_HiltModules {
  /**
   * Adds ProjectsViewModel's class key to the Hilt view model key set, which lets Hilt treat it
   * as an injectable view model.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ProjectsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The true value is only a placeholder; the map key is what counts.
      return true;
    }
  }

  /**
   * Binds the view model into the Hilt view model map, keyed by class name, so the default factory
   * can build it.
   */
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(ProjectsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ProjectsViewModel viewModel);
  }
}

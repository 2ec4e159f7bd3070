/*
 * Two Hilt modules that register ProjectsVideoViewModel for Hilt's view model lookup. BindsModule,
 * installed in ViewModelComponent, puts the injected instance into the view model map under its
 * class key. KeyModule, installed in ActivityRetainedComponent, adds the same class key to the key
 * set.
 */
package ru.obsavel.android.tv.ui.fragment.project;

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
    topLevelClass = ProjectsVideoViewModel.class
)
public final class ProjectsVideoViewModel_HiltModules {

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {

    @Binds
    @IntoMap
    @LazyClassKey(ProjectsVideoViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ProjectsVideoViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {

    /**
     * The boolean is constant. The entry exists only to record the view model's class key in the
     * key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ProjectsVideoViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

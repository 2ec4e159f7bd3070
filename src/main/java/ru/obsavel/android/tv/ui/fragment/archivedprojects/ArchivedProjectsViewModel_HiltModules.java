/*
 * Registers ArchivedProjectsViewModel with Hilt's view-model lookup through two modules keyed by
 * the same fully qualified class name. BindsModule, in the view-model component, puts the view
 * model into a map of ViewModel under that key; KeyModule, in the activity-retained component,
 * adds the same key to a set. Both strings must stay identical so the set and the map name the
 * same entry.
 */
package ru.obsavel.android.tv.ui.fragment.archivedprojects;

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
    topLevelClass = ArchivedProjectsViewModel.class
)
public final class ArchivedProjectsViewModel_HiltModules {
  /**
   * Private so the holder is never instantiated; only its nested modules are used.
   */
  private ArchivedProjectsViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.obsavel.android.tv.ui.fragment.archivedprojects.ArchivedProjectsViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ArchivedProjectsViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ru.obsavel.android.tv.ui.fragment.archivedprojects.ArchivedProjectsViewModel";
    }
  }
}

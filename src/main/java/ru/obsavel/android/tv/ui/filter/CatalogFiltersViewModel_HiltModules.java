/*
 * Registers CatalogFiltersViewModel with Hilt's view model lookup in two parts that share one
 * class key. KeyModule, installed in the activity-retained component, adds the class to the key
 * set that marks Hilt view models. BindsModule, installed in the view model component, puts the
 * concrete instance into the ViewModel map under that same key, so a lookup by class finds it.
 */
package ru.obsavel.android.tv.ui.filter;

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
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = CatalogFiltersViewModel.class
)
public final class CatalogFiltersViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(CatalogFiltersViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean carries no information; only the presence of the class key in the set matters.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(CatalogFiltersViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CatalogFiltersViewModel viewModel);
  }
}

/*
 * Registers NewsViewModel with Hilt's view model lookup in two parts. BindsModule, in
 * ViewModelComponent, adds the instance to the view model map. KeyModule, in
 * ActivityRetainedComponent, adds the same class key to the key set.
 */
package ru.obsavel.android.tv.ui.fragment.news;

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
    topLevelClass = NewsViewModel.class
)
public final class NewsViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(NewsViewModel.class)
    public abstract ViewModel binds(NewsViewModel viewModel);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(NewsViewModel.class)
    public static boolean provide() {
      // The value true only marks the entry; what matters is that the key is present in the set.
      return true;
    }
  }
}

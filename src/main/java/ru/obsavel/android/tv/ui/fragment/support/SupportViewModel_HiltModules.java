/*
 * Registers SupportViewModel with Hilt's view model lookup in two parts. A key module in the
 * activity-retained component marks the class as a known view model key. A binds module in the
 * view model component maps that same class key to the injected instance.
 */
package ru.obsavel.android.tv.ui.fragment.support;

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
    topLevelClass = SupportViewModel.class
)
public final class SupportViewModel_HiltModules {
  /**
   * Only the presence of the class key matters here; the boolean value itself carries no data.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(SupportViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Registers SupportViewModel in the set of Hilt view model keys.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Exposes the injected SupportViewModel as a ViewModel under its class key, so a lookup by
     * class finds the instance built by the factory.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SupportViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SupportViewModel vm);
  }
}

/*
 * Registers CreditCardViewModel with Hilt's view-model lookup through two modules. KeyModule, in
 * ActivityRetainedComponent, puts the class key into the key set. BindsModule, in
 * ViewModelComponent, maps that key to the instance typed as ViewModel.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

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
    topLevelClass = CreditCardViewModel.class
)
public final class CreditCardViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(CreditCardViewModel.class)
    public static boolean provide() {
      // A marker value only. The presence of the key is what matters.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Annotation order has no effect. The class key must match the one used in KeyModule.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CreditCardViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CreditCardViewModel viewmodel);
  }
}

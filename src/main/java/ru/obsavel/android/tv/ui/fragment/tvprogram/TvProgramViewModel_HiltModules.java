/*
 * Registers TvProgramViewModel with Hilt's view model lookup through two modules. BindsModule is
 * installed in the view model component and puts the view model into a map keyed by its class.
 * KeyModule is installed in the activity-retained component and adds the same class key to a key
 * set with the value true, marking the class as a known Hilt view model.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram;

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

@OriginatingElement(topLevelClass = TvProgramViewModel.class)
public final class TvProgramViewModel_HiltModules {

    @Module
    @InstallIn({ViewModelComponent.class})
    public static abstract class BindsModule {
        @HiltViewModelMap
        @LazyClassKey(TvProgramViewModel.class)
        @Binds
        @IntoMap
        public abstract ViewModel binds(TvProgramViewModel vm);
    }

    @Module
    @InstallIn({ActivityRetainedComponent.class})
    public static final class KeyModule {
        @IntoMap
        @HiltViewModelMap.KeySet
        @Provides
        @LazyClassKey(TvProgramViewModel.class)
        public static boolean provide() {
            return true;
        }
    }
}

/*
 * Supplies the constant true for the view model key set. create returns one shared instance held
 * in a nested class, which is initialized on first access. get boxes the result of the static
 * provide.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata({"dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"})
@ScopeMetadata
@DaggerGenerated
public final class TvProgramViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {

    public static final class InstanceHolder {
        public static final TvProgramViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvProgramViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    @Override // javax.inject.Provider
    public Boolean get() {
        // Boolean.valueOf returns the cached TRUE object rather than allocating a new one.
        return Boolean.valueOf(provide());
    }

    public static TvProgramViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return true;
    }
}

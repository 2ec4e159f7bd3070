/*
 * Dagger factory for the string key from KeyModule: get and provide both delegate to
 * KeyModule.provide, and checkNotNullFromProvides throws if that returns null. create returns one
 * shared instance kept in a nested holder class, which the JVM initializes on first access, so
 * this stateless factory is built at most once.
 */
package ru.obsavel.android.tv.ui.fragment.archivedprojects;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class ArchivedProjectsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    @Override // dagger.internal.Factory, javax.inject.Provider
    public String get() {
        return provide();
    }

    public static ArchivedProjectsViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        return Preconditions.checkNotNullFromProvides(ArchivedProjectsViewModel_HiltModules.KeyModule.provide());
    }

    private static final class InstanceHolder {
        private static final ArchivedProjectsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArchivedProjectsViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}

/*
 * Creates SplashesViewModel objects: get() takes a SettingsRepository from its provider and passes
 * it to the constructor. With no scope in its metadata, every get() builds a new view model. The
 * static newInstance builds one from a repository the caller already holds, without going through
 * the provider.
 */
package ru.obsavel.android.tv.ui.daydream;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.SettingsRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SplashesViewModel_Factory implements Factory<SplashesViewModel> {
    public final Provider<SettingsRepository> settingsRepositoryProvider;

    public SplashesViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider) {
        this.settingsRepositoryProvider = settingsRepositoryProvider;
    }

    @Override
    public SplashesViewModel get() {
        // The provider is asked on every call, so each view model gets whatever repository the
        // provider returns at that moment.
        return newInstance(this.settingsRepositoryProvider.get());
    }

    public static SplashesViewModel_Factory create(Provider<SettingsRepository> settingsRepositoryProvider) {
        return new SplashesViewModel_Factory(settingsRepositoryProvider);
    }

    public static SplashesViewModel newInstance(SettingsRepository settingsRepository) {
        return new SplashesViewModel(settingsRepository);
    }
}

/*
 * Dagger factory that builds a new ScheduleInteractor on each get() call by taking one
 * ChannelOneContentRepository and one SettingsRepository from its providers and passing them to
 * the constructor. create wraps the two providers in a factory, while newInstance builds the
 * interactor directly when the caller already holds both dependencies.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.storage.ChannelOneContentRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ScheduleInteractor_Factory implements Factory<ScheduleInteractor> {
    private final Provider<ChannelOneContentRepository> repositoryProvider;
    private final Provider<SettingsRepository> settingsRepositoryProvider;

    public ScheduleInteractor_Factory(Provider<ChannelOneContentRepository> repositoryProvider, Provider<SettingsRepository> settingsRepositoryProvider) {
        this.repositoryProvider = repositoryProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
    }

    @Override // dagger.internal.Factory, javax.inject.Provider
    public ScheduleInteractor get() {
        // Both providers are asked again on every call and nothing is cached here, so whether
        // repositories are shared depends entirely on the providers' own scoping.
        return newInstance(this.repositoryProvider.get(), this.settingsRepositoryProvider.get());
    }

    public static ScheduleInteractor_Factory create(Provider<ChannelOneContentRepository> repositoryProvider, Provider<SettingsRepository> settingsRepositoryProvider) {
        return new ScheduleInteractor_Factory(repositoryProvider, settingsRepositoryProvider);
    }

    public static ScheduleInteractor newInstance(ChannelOneContentRepository repository, SettingsRepository settingsRepository) {
        return new ScheduleInteractor(repository, settingsRepository);
    }
}

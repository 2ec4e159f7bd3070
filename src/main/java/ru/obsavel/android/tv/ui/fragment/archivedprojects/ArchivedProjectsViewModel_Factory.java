/*
 * Dagger factory for ArchivedProjectsViewModel: each get() takes one ChannelOneContentRepository
 * from the provider and constructs a new view model with it. create wraps a provider, and
 * newInstance builds directly from a repository already in hand.
 */
package ru.obsavel.android.tv.ui.fragment.archivedprojects;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.storage.ChannelOneContentRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ArchivedProjectsViewModel_Factory implements Factory<ArchivedProjectsViewModel> {
    private final Provider<ChannelOneContentRepository> repositoryProvider;

    public ArchivedProjectsViewModel_Factory(Provider<ChannelOneContentRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override // dagger.internal.Factory, javax.inject.Provider
    public ArchivedProjectsViewModel get() {
        // Nothing is cached, so every call yields a fresh view model, while repository sharing
        // depends on the provider's scoping.
        return newInstance(this.repositoryProvider.get());
    }

    public static ArchivedProjectsViewModel_Factory create(Provider<ChannelOneContentRepository> repositoryProvider) {
        return new ArchivedProjectsViewModel_Factory(repositoryProvider);
    }

    public static ArchivedProjectsViewModel newInstance(ChannelOneContentRepository repository) {
        return new ArchivedProjectsViewModel(repository);
    }
}

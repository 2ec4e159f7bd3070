/*
 * Builds ArchivedProjectsViewModel instances for Dagger. Each get asks the stored provider for a
 * repository and hands it to newInstance, so every call yields a new view model. The static create
 * and newInstance methods let a component build the factory or the view model without going
 * through get.
 */
package ru.obsavel.android.tv.ui.fragment.projectsArchived;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.storage.ChannelOneContentRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ArchivedProjectsViewModel_Factory implements Factory<ArchivedProjectsViewModel> {
  /**
   * Queried anew on every get rather than once at construction, so the view model receives
   * whatever instance the repository binding yields at that moment.
   */
  public final Provider<ChannelOneContentRepository> repositoryProvider;

  public ArchivedProjectsViewModel_Factory(
      Provider<ChannelOneContentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ArchivedProjectsViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * Only wraps the provider; nothing is resolved until get is called.
   */
  public static ArchivedProjectsViewModel_Factory create(
      Provider<ChannelOneContentRepository> repositoryProvider) {
    return new ArchivedProjectsViewModel_Factory(repositoryProvider);
  }

  public static ArchivedProjectsViewModel newInstance(ChannelOneContentRepository repository) {
    return new ArchivedProjectsViewModel(repository);
  }
}

/*
 * Builds SportProjectsViewModel instances for Dagger. get() takes a repository from the stored
 * provider and hands it to newInstance, so each call yields a new view model. create wraps a
 * provider in a factory, and newInstance is the direct constructor path.
 */
package ru.obsavel.android.tv.ui.fragment.sportprojectsgrid;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.storage.ChannelOneContentRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SportProjectsViewModel_Factory implements Factory<SportProjectsViewModel> {
  public final Provider<ChannelOneContentRepository> repositoryProvider;

  public SportProjectsViewModel_Factory(
      Provider<ChannelOneContentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SportProjectsViewModel get() {
    // The provider is queried on every get(), so whether view models share one repository depends
    // on how the repository is bound.
    return newInstance(repositoryProvider.get());
  }

  public static SportProjectsViewModel_Factory create(
      Provider<ChannelOneContentRepository> repositoryProvider) {
    return new SportProjectsViewModel_Factory(repositoryProvider);
  }

  public static SportProjectsViewModel newInstance(ChannelOneContentRepository repository) {
    return new SportProjectsViewModel(repository);
  }
}

/*
 * Dagger factory for ProjectsVideoViewModel that holds a provider of the repository. On each get
 * it asks that provider for a repository and passes it to the view model constructor, so every
 * call yields a new view model.
 */
package ru.obsavel.android.tv.ui.fragment.project;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.storage.ChannelOneContentRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProjectsVideoViewModel_Factory implements Factory<ProjectsVideoViewModel> {
  public final Provider<ChannelOneContentRepository> repositoryProvider;

  public ProjectsVideoViewModel_Factory(Provider<ChannelOneContentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ProjectsVideoViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static ProjectsVideoViewModel_Factory create(
      Provider<ChannelOneContentRepository> repositoryProvider) {
    return new ProjectsVideoViewModel_Factory(repositoryProvider);
  }

  /**
   * Static path for callers that already hold a repository. It skips the provider and calls the
   * constructor directly.
   */
  public static ProjectsVideoViewModel newInstance(ChannelOneContentRepository repository) {
    return new ProjectsVideoViewModel(repository);
  }
}

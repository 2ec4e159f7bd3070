/*
 * Builds SportViewModel instances from a single Channel One content repository provider. create
 * wraps the provider without resolving it. get resolves the provider on each call and passes the
 * repository to newInstance, which calls the constructor.
 */
package ru.obsavel.android.tv.ui.fragment.sport;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.storage.ChannelOneContentRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SportViewModel_Factory implements Factory<SportViewModel> {
  public final Provider<ChannelOneContentRepository> repositoryProvider;

  public SportViewModel_Factory(Provider<ChannelOneContentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SportViewModel get() {
    // Each call returns a new view model. Whether the repository is shared between calls depends
    // on how its provider is scoped.
    return newInstance(repositoryProvider.get());
  }

  public static SportViewModel_Factory create(
      Provider<ChannelOneContentRepository> repositoryProvider) {
    return new SportViewModel_Factory(repositoryProvider);
  }

  public static SportViewModel newInstance(ChannelOneContentRepository repository) {
    return new SportViewModel(repository);
  }
}

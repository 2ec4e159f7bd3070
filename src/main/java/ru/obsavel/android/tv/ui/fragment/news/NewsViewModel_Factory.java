/*
 * Creates NewsViewModel instances for Dagger. Each get call pulls a ChannelOneContentRepository
 * from the stored provider and passes it to newInstance, so each call builds a new view model.
 */
package ru.obsavel.android.tv.ui.fragment.news;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.storage.ChannelOneContentRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NewsViewModel_Factory implements Factory<NewsViewModel> {
  public final Provider<ChannelOneContentRepository> repositoryProvider;

  public NewsViewModel_Factory(Provider<ChannelOneContentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NewsViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static NewsViewModel_Factory create(
      Provider<ChannelOneContentRepository> repositoryProvider) {
    return new NewsViewModel_Factory(repositoryProvider);
  }

  /**
   * Being static, newInstance lets code that already holds a repository build the view model
   * without a provider.
   */
  public static NewsViewModel newInstance(ChannelOneContentRepository repository) {
    return new NewsViewModel(repository);
  }
}

/*
 * Dagger factory for OneProjectViewModel. It holds two repository providers, and on each get it
 * pulls a content repository and a view repository from them and passes both to the view model
 * constructor. The static create and newInstance methods let generated component code build either
 * the factory or the view model directly.
 */
package ru.obsavel.android.tv.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.storage.ChannelOneContentRepository;
import ru.obsavel.android.dao.storage.ChannelOneViewRepository;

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
public final class OneProjectViewModel_Factory implements Factory<OneProjectViewModel> {
  public final Provider<ChannelOneContentRepository> repositoryProvider;

  public final Provider<ChannelOneViewRepository> channelOneViewsRepositoryProvider;

  public OneProjectViewModel_Factory(Provider<ChannelOneContentRepository> repositoryProvider,
      Provider<ChannelOneViewRepository> channelOneViewsRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.channelOneViewsRepositoryProvider = channelOneViewsRepositoryProvider;
  }

  @Override
  public OneProjectViewModel get() {
    // Both providers are asked again on every call, so a new view model is built each time;
    // whether its repositories are shared depends on how the providers are scoped.
    return newInstance(repositoryProvider.get(), channelOneViewsRepositoryProvider.get());
  }

  public static OneProjectViewModel_Factory create(
      Provider<ChannelOneContentRepository> repositoryProvider,
      Provider<ChannelOneViewRepository> channelOneViewsRepositoryProvider) {
    return new OneProjectViewModel_Factory(repositoryProvider, channelOneViewsRepositoryProvider);
  }

  // Builds the view model from repositories already in hand, without going through the providers.
  public static OneProjectViewModel newInstance(ChannelOneContentRepository repository,
      ChannelOneViewRepository channelOneViewRepository) {
    return new OneProjectViewModel(repository, channelOneViewRepository);
  }
}

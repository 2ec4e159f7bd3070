/*
 * Builds ViewsViewModel instances from four providers, one per constructor argument. create() only
 * stores the providers and resolves nothing. Each get() asks every provider for a value and passes
 * the four values to newInstance(), which calls the constructor directly. Callers that already
 * hold the four objects can call newInstance() themselves and skip the providers.
 */
package ru.obsavel.android.tv.ui.fragment;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.storage.ChannelOneViewRepository;
import ru.obsavel.android.dao.storage.KinoContentRepository;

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
public final class ViewsViewModel_Factory implements Factory<ViewsViewModel> {
  // Supplies the Application, which goes to the constructor as its first argument.
  public final Provider<Application> applicationProvider;

  public final Provider<KinoContentRepository> repositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<ChannelOneViewRepository> channelOneViewsRepositoryProvider;

  public ViewsViewModel_Factory(Provider<Application> applicationProvider,
      Provider<KinoContentRepository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ChannelOneViewRepository> channelOneViewsRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.channelOneViewsRepositoryProvider = channelOneViewsRepositoryProvider;
  }

  @Override
  public ViewsViewModel get() {
    // Arguments are positional: application, content repository, user repository, then channel-one
    // view repository. Each provider is asked once per get() call, so whether two ViewModels share
    // a repository depends on how that provider is scoped.
    return newInstance(applicationProvider.get(), repositoryProvider.get(), userRepositoryProvider.get(), channelOneViewsRepositoryProvider.get());
  }

  public static ViewsViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<KinoContentRepository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ChannelOneViewRepository> channelOneViewsRepositoryProvider) {
    return new ViewsViewModel_Factory(applicationProvider, repositoryProvider, userRepositoryProvider, channelOneViewsRepositoryProvider);
  }

  public static ViewsViewModel newInstance(Application app, KinoContentRepository repository,
      UserRepository userRepository, ChannelOneViewRepository channelOneViewsRepository) {
    return new ViewsViewModel(app, repository, userRepository, channelOneViewsRepository);
  }
}

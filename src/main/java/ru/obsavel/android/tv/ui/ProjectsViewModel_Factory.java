/*
 * Dagger factory that builds a ProjectsViewModel from three repository providers. get takes one
 * instance from each provider and passes them to newInstance, which calls the constructor. create
 * and newInstance are static, so callers can build the factory or the view model without an
 * existing factory.
 */
package ru.obsavel.android.tv.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.storage.ChannelOneContentRepository;
import ru.obsavel.android.dao.storage.ChannelOneViewRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ProjectsViewModel_Factory implements Factory<ProjectsViewModel> {
   public final Provider<ChannelOneContentRepository> repositoryProvider;
   public final Provider<ChannelOneViewRepository> channelOneViewsRepositoryProvider;
   public final Provider<UserRepository> userRepositoryProvider;

   /**
    * Arguments arrive in the order content, user, views, which differs from the field order;
    * create, get and newInstance all follow the argument order.
    */
   public ProjectsViewModel_Factory(Provider<ChannelOneContentRepository> repositoryProvider, Provider<UserRepository> userRepositoryProvider, Provider<ChannelOneViewRepository> channelOneViewsRepositoryProvider) {
      this.repositoryProvider = repositoryProvider;
      this.userRepositoryProvider = userRepositoryProvider;
      this.channelOneViewsRepositoryProvider = channelOneViewsRepositoryProvider;
   }

   public ProjectsViewModel get() {
      // Each call queries every provider again and returns a new view model; whether the
      // repositories are shared depends on how the providers are scoped.
      return newInstance(this.repositoryProvider.get(), this.userRepositoryProvider.get(), this.channelOneViewsRepositoryProvider.get());
   }

   public static ProjectsViewModel_Factory create(Provider<ChannelOneContentRepository> repositoryProvider, Provider<UserRepository> userRepositoryProvider, Provider<ChannelOneViewRepository> channelOneViewsRepositoryProvider) {
      return new ProjectsViewModel_Factory(repositoryProvider, userRepositoryProvider, channelOneViewsRepositoryProvider);
   }

   public static ProjectsViewModel newInstance(ChannelOneContentRepository repository, UserRepository userRepository, ChannelOneViewRepository channelOneViewsRepository) {
      return new ProjectsViewModel(repository, userRepository, channelOneViewsRepository);
   }
}

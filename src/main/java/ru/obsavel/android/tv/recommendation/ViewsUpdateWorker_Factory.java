/*
 * Builds ViewsUpdateWorker objects by joining the per-run context and parameters with three
 * repositories: user, view and content. Each repository is taken from its own injected provider.
 * The assisted factory calls get(), which fetches the three dependencies and hands them to the
 * static newInstance() constructor call. The providers are kept in the constructor and never
 * replaced.
 */
package ru.obsavel.android.tv.recommendation;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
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
    "rawtypes"
})
public final class ViewsUpdateWorker_Factory {
  // Supplies the UserRepository passed as the worker's third constructor argument.
  public final Provider<UserRepository> userRepositoryProvider;

  // Supplies the ChannelOneViewRepository passed as the fourth argument.
  public final Provider<ChannelOneViewRepository> repositoryOneViewRepositoryProvider;

  // Supplies the KinoContentRepository passed as the fifth argument.
  public final Provider<KinoContentRepository> repositoryKinoProvider;

  public ViewsUpdateWorker_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<ChannelOneViewRepository> repositoryOneViewRepositoryProvider,
      Provider<KinoContentRepository> repositoryKinoProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.repositoryOneViewRepositoryProvider = repositoryOneViewRepositoryProvider;
    this.repositoryKinoProvider = repositoryKinoProvider;
  }

  // Java evaluates the arguments left to right, so each provider is asked exactly once per call,
  // in the order user, view, content. Whether two workers share an instance depends on each
  // provider's scope.
  public ViewsUpdateWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, userRepositoryProvider.get(), repositoryOneViewRepositoryProvider.get(), repositoryKinoProvider.get());
  }

  public static ViewsUpdateWorker_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<ChannelOneViewRepository> repositoryOneViewRepositoryProvider,
      Provider<KinoContentRepository> repositoryKinoProvider) {
    return new ViewsUpdateWorker_Factory(userRepositoryProvider, repositoryOneViewRepositoryProvider, repositoryKinoProvider);
  }

  // The parameter order must match the worker's constructor, because the user, view and content
  // repositories are positional.
  public static ViewsUpdateWorker newInstance(Context appContext, WorkerParameters params,
      UserRepository userRepository, ChannelOneViewRepository repositoryOne,
      KinoContentRepository repositoryKino) {
    return new ViewsUpdateWorker(appContext, params, userRepository, repositoryOne, repositoryKino);
  }
}

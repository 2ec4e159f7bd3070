/*
 * Builds UnitellerPayMethod instances for the dependency graph from PayModule's provider method. A
 * get call fetches a Uniteller client, a content repository, a settings repository and the
 * KinoTvApi from their providers, then passes them to the static provideUnitellerMethod. That
 * method forwards them to the module and throws if the module returns null. With no scope or
 * qualifier recorded, each get call asks the module again, so whether two calls share one pay
 * method depends only on the module.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.ContentRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.KinoTvApi;
import ru.obsavel.android.pay.UnitellerClient;
import ru.obsavel.android.tv.pay.UnitellerPayMethod;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PayModule_ProvideUnitellerMethodFactory implements Factory<UnitellerPayMethod> {
  public final PayModule module;

  /**
   * Holds the client passed to the module as its directClient argument; it is the first value read
   * in get.
   */
  public final Provider<UnitellerClient> directClientProvider;

  public final Provider<ContentRepository> repositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<KinoTvApi> apiProvider;

  public PayModule_ProvideUnitellerMethodFactory(PayModule module,
      Provider<UnitellerClient> directClientProvider,
      Provider<ContentRepository> repositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<KinoTvApi> apiProvider) {
    this.module = module;
    this.directClientProvider = directClientProvider;
    this.repositoryProvider = repositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public UnitellerPayMethod get() {
    return provideUnitellerMethod(module, directClientProvider.get(), repositoryProvider.get(), settingsRepositoryProvider.get(), apiProvider.get());
  }

  public static PayModule_ProvideUnitellerMethodFactory create(PayModule module,
      Provider<UnitellerClient> directClientProvider,
      Provider<ContentRepository> repositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<KinoTvApi> apiProvider) {
    return new PayModule_ProvideUnitellerMethodFactory(module, directClientProvider, repositoryProvider, settingsRepositoryProvider, apiProvider);
  }

  public static UnitellerPayMethod provideUnitellerMethod(PayModule instance,
      UnitellerClient directClient, ContentRepository repository,
      SettingsRepository settingsRepository, KinoTvApi kinoTvApi) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a null
    // pay method fails here rather than at its later use.
    return Preconditions.checkNotNullFromProvides(instance.provideUnitellerMethod(directClient, repository, settingsRepository, kinoTvApi));
  }
}

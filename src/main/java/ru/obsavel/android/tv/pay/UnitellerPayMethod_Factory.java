/*
 * Dagger-generated factory for UnitellerPayMethod, which takes a UnitellerClient, a
 * KinoContentRepository and a KinoTvApi. Unlike the Tinkoff factories it needs no PayPresenter.
 * create keeps the three providers. Each get resolves them in constructor order and passes the
 * results to newInstance, which calls the constructor. No scope is recorded, so every get builds a
 * new instance.
 */
package ru.obsavel.android.tv.pay;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.api.KinoTvApi;
import ru.obsavel.android.dao.storage.KinoContentRepository;
import ru.obsavel.android.pay.UnitellerClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UnitellerPayMethod_Factory implements Factory<UnitellerPayMethod> {
  private final Provider<UnitellerClient> directClientProvider;

  private final Provider<KinoContentRepository> repositoryProvider;

  /**
   * The field is named ktorKinoTvClientProvider, but its type is Provider<KinoTvApi>, so any
   * KinoTvApi binding fills it.
   */
  private final Provider<KinoTvApi> ktorKinoTvClientProvider;

  public UnitellerPayMethod_Factory(Provider<UnitellerClient> directClientProvider,
      Provider<KinoContentRepository> repositoryProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider) {
    this.directClientProvider = directClientProvider;
    this.repositoryProvider = repositoryProvider;
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
  }

  @Override
  public UnitellerPayMethod get() {
    // All three providers are queried on each call, in the order client, repository, API; a
    // provider that fails stops construction.
    return newInstance(directClientProvider.get(), repositoryProvider.get(), ktorKinoTvClientProvider.get());
  }

  public static UnitellerPayMethod_Factory create(
      Provider<UnitellerClient> directClientProvider, Provider<KinoContentRepository> repositoryProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider) {
    return new UnitellerPayMethod_Factory(directClientProvider, repositoryProvider, ktorKinoTvClientProvider);
  }

  /**
   * Static constructor call used when the three dependencies are already at hand.
   */
  public static UnitellerPayMethod newInstance(UnitellerClient directClient,
      KinoContentRepository repository, KinoTvApi ktorkinotvclient) {
    return new UnitellerPayMethod(directClient, repository, ktorkinotvclient);
  }
}

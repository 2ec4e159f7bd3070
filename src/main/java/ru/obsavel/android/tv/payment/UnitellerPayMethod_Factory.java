/*
 * Builds UnitellerPayMethod for Dagger from three providers: a UnitellerClient, a
 * KinoContentRepository and a KinoTvApi. Unlike the SberPayMethod and TinkoffPayMethod factories,
 * it takes no PayPresenter. create only stores the providers. Each get call pulls one value from
 * every provider and passes them to the constructor in the order client, repository, API.
 */
package ru.obsavel.android.tv.payment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.api.KinoTvApi;
import ru.obsavel.android.dao.storage.KinoContentRepository;
import ru.obsavel.android.pay.UnitellerClient;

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
public final class UnitellerPayMethod_Factory implements Factory<UnitellerPayMethod> {
  public final Provider<UnitellerClient> directClientProvider;

  public final Provider<KinoContentRepository> repositoryProvider;

  public final Provider<KinoTvApi> ktorKinoTvClientProvider;

  public UnitellerPayMethod_Factory(Provider<UnitellerClient> directClientProvider,
      Provider<KinoContentRepository> repositoryProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider) {
    this.directClientProvider = directClientProvider;
    this.repositoryProvider = repositoryProvider;
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
  }

  @Override
  public UnitellerPayMethod get() {
    // The constructor takes the client, the repository and the API in that sequence. Because the
    // three types differ, a wrong order fails to compile rather than silently swapping values.
    return newInstance(directClientProvider.get(), repositoryProvider.get(), ktorKinoTvClientProvider.get());
  }

  public static UnitellerPayMethod_Factory create(Provider<UnitellerClient> directClientProvider,
      Provider<KinoContentRepository> repositoryProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider) {
    return new UnitellerPayMethod_Factory(directClientProvider, repositoryProvider, ktorKinoTvClientProvider);
  }

  public static UnitellerPayMethod newInstance(UnitellerClient directClient,
      KinoContentRepository repository, KinoTvApi ktorKinoTvClient) {
    return new UnitellerPayMethod(directClient, repository, ktorKinoTvClient);
  }
}

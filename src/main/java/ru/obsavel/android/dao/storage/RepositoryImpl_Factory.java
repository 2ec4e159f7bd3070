/*
 * Constructs RepositoryImpl from a ChannelOneApi, a KinoTvApi and a RamDataCache, each reached
 * through its own provider. create stores the three providers. get reads them in that order and
 * passes the values to newInstance, which invokes the RepositoryImpl constructor. The class holds
 * no state besides the providers and carries no scope, so each get yields a separate
 * RepositoryImpl.
 */
package ru.obsavel.android.dao.storage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.api.ChannelOneApi;
import ru.obsavel.android.dao.api.KinoTvApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RepositoryImpl_Factory implements Factory<RepositoryImpl> {
  public final Provider<ChannelOneApi> ktorChannelOneClientProvider;

  public final Provider<KinoTvApi> ktorKinoTvClientProvider;

  public final Provider<RamDataCache> dataCacheProvider;

  public RepositoryImpl_Factory(Provider<ChannelOneApi> ktorChannelOneClientProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider, Provider<RamDataCache> dataCacheProvider) {
    this.ktorChannelOneClientProvider = ktorChannelOneClientProvider;
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
    this.dataCacheProvider = dataCacheProvider;
  }

  @Override
  public RepositoryImpl get() {
    // The providers are queried in left-to-right argument order on every call. If the RamDataCache
    // provider hands back a shared object, repositories built here share that cache even though
    // each repository is new.
    return newInstance(ktorChannelOneClientProvider.get(), ktorKinoTvClientProvider.get(), dataCacheProvider.get());
  }

  public static RepositoryImpl_Factory create(
      Provider<ChannelOneApi> ktorChannelOneClientProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider, Provider<RamDataCache> dataCacheProvider) {
    return new RepositoryImpl_Factory(ktorChannelOneClientProvider, ktorKinoTvClientProvider, dataCacheProvider);
  }

  public static RepositoryImpl newInstance(ChannelOneApi ktorChannelOneClient,
      KinoTvApi ktorKinoTvClient, RamDataCache dataCache) {
    return new RepositoryImpl(ktorChannelOneClient, ktorKinoTvClient, dataCache);
  }
}

/*
 * Wraps DataModule.provideContentRepository as the ContentRepository binding. create collects the
 * module and providers for ChannelOneApi, KinoTvApi and RamDataCache. get resolves them left to
 * right and passes them through the static provideContentRepository, which calls the module and
 * checks the result for null. Callers see only the ContentRepository type, so the module method
 * decides which concrete class is returned.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.ContentRepository;
import ru.obsavel.android.dao.api.ChannelOneApi;
import ru.obsavel.android.dao.api.KinoTvApi;
import ru.obsavel.android.dao.storage.RamDataCache;

/**
 * The scope metadata marks this binding as javax.inject.Singleton. The factory itself still calls
 * the module on every get and keeps no instance.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideContentRepositoryFactory implements Factory<ContentRepository> {
  public final DataModule module;

  public final Provider<ChannelOneApi> ktorChannelOneClientProvider;

  public final Provider<KinoTvApi> ktorKinoTvClientProvider;

  public final Provider<RamDataCache> ramDataCacheProvider;

  public DataModule_ProvideContentRepositoryFactory(DataModule module,
      Provider<ChannelOneApi> ktorChannelOneClientProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider, Provider<RamDataCache> ramDataCacheProvider) {
    this.module = module;
    this.ktorChannelOneClientProvider = ktorChannelOneClientProvider;
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
    this.ramDataCacheProvider = ramDataCacheProvider;
  }

  @Override
  public ContentRepository get() {
    return provideContentRepository(module, ktorChannelOneClientProvider.get(), ktorKinoTvClientProvider.get(), ramDataCacheProvider.get());
  }

  public static DataModule_ProvideContentRepositoryFactory create(DataModule module,
      Provider<ChannelOneApi> ktorChannelOneClientProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider, Provider<RamDataCache> ramDataCacheProvider) {
    return new DataModule_ProvideContentRepositoryFactory(module, ktorChannelOneClientProvider, ktorKinoTvClientProvider, ramDataCacheProvider);
  }

  public static ContentRepository provideContentRepository(DataModule instance,
      ChannelOneApi ktorChannelOneClient, KinoTvApi ktorKinoTvClient, RamDataCache ramDataCache) {
    // A null return from the module method raises a NullPointerException through
    // checkNotNullFromProvides rather than being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideContentRepository(ktorChannelOneClient, ktorKinoTvClient, ramDataCache));
  }
}

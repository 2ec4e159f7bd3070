/*
 * Builds KinoContentRepository from a KinoTvApi, a RamDataCacheImpl and a SettingsRepository. The
 * factory stores one Provider per dependency, and get() resolves them in that order and hands the
 * values to newInstance, the single place that calls the repository constructor.
 */
package ru.obsavel.android.dao.storage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.KinoTvApi;

/**
 * Only the scope name is recorded; since this class holds no repository, each get() call creates a
 * fresh one.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class KinoContentRepository_Factory implements Factory<KinoContentRepository> {
  public final Provider<KinoTvApi> ktorKinoTvClientProvider;

  // The same concrete cache type that ChannelOneContentRepository_Factory takes, with no
  // qualifier, so both repositories request one RamDataCacheImpl binding.
  public final Provider<RamDataCacheImpl> dataCacheProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public KinoContentRepository_Factory(Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<RamDataCacheImpl> dataCacheProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
    this.dataCacheProvider = dataCacheProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public KinoContentRepository get() {
    // All three providers are invoked on every call, in constructor order.
    return newInstance(ktorKinoTvClientProvider.get(), dataCacheProvider.get(), settingsRepositoryProvider.get());
  }

  public static KinoContentRepository_Factory create(
      Provider<KinoTvApi> ktorKinoTvClientProvider, Provider<RamDataCacheImpl> dataCacheProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new KinoContentRepository_Factory(ktorKinoTvClientProvider, dataCacheProvider, settingsRepositoryProvider);
  }

  public static KinoContentRepository newInstance(KinoTvApi ktorKinoTvClient,
      RamDataCacheImpl dataCache, SettingsRepository settingsRepository) {
    return new KinoContentRepository(ktorKinoTvClient, dataCache, settingsRepository);
  }
}

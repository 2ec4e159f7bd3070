/*
 * Creates ChannelOneContentRepository instances from a ChannelOneApi, a RamDataCacheImpl and
 * FavoriteProjectPreferences. Providers are stored at construction, either directly or through
 * create(), and each get() resolves all three in the listed order before passing them to
 * newInstance. The three parameter lists and the repository constructor must keep the same order,
 * since arguments are passed by position.
 */
package ru.obsavel.android.dao.storage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.api.ChannelOneApi;

/**
 * Singleton is only recorded as metadata; this class keeps no built repository, so repeated get()
 * calls on it return separate objects.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChannelOneContentRepository_Factory implements Factory<ChannelOneContentRepository> {
  public final Provider<ChannelOneApi> channelOneClientProvider;

  // Typed with the concrete RamDataCacheImpl class, so that exact type must be bound in the graph.
  public final Provider<RamDataCacheImpl> dataCacheProvider;

  public final Provider<FavoriteProjectPreferences> favoriteProjectPreferencesProvider;

  public ChannelOneContentRepository_Factory(Provider<ChannelOneApi> channelOneClientProvider,
      Provider<RamDataCacheImpl> dataCacheProvider,
      Provider<FavoriteProjectPreferences> favoriteProjectPreferencesProvider) {
    this.channelOneClientProvider = channelOneClientProvider;
    this.dataCacheProvider = dataCacheProvider;
    this.favoriteProjectPreferencesProvider = favoriteProjectPreferencesProvider;
  }

  @Override
  public ChannelOneContentRepository get() {
    return newInstance(channelOneClientProvider.get(), dataCacheProvider.get(), favoriteProjectPreferencesProvider.get());
  }

  public static ChannelOneContentRepository_Factory create(
      Provider<ChannelOneApi> channelOneClientProvider,
      Provider<RamDataCacheImpl> dataCacheProvider,
      Provider<FavoriteProjectPreferences> favoriteProjectPreferencesProvider) {
    return new ChannelOneContentRepository_Factory(channelOneClientProvider, dataCacheProvider, favoriteProjectPreferencesProvider);
  }

  public static ChannelOneContentRepository newInstance(ChannelOneApi channelOneClient,
      RamDataCacheImpl dataCache, FavoriteProjectPreferences favoriteProjectPreferences) {
    return new ChannelOneContentRepository(channelOneClient, dataCache, favoriteProjectPreferences);
  }
}

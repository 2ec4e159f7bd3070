/*
 * Builds ChannelOneFavoriteRepository from an auth API and a plain API client. get() reads the
 * auth provider first, then the API provider, and passes both to newInstance, which calls the
 * repository constructor; create() is a static alias for the constructor.
 */
package ru.obsavel.android.dao.storage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.api.ChannelOneApi;
import ru.obsavel.android.dao.api.ChannelOneAuthApi;

/**
 * The Singleton scope here is metadata only; the factory itself rebuilds the repository on every
 * get().
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChannelOneFavoriteRepository_Factory implements Factory<ChannelOneFavoriteRepository> {
  public final Provider<ChannelOneAuthApi> channelOneAuthApiProvider;

  public final Provider<ChannelOneApi> channelOneApiProvider;

  public ChannelOneFavoriteRepository_Factory(
      Provider<ChannelOneAuthApi> channelOneAuthApiProvider,
      Provider<ChannelOneApi> channelOneApiProvider) {
    this.channelOneAuthApiProvider = channelOneAuthApiProvider;
    this.channelOneApiProvider = channelOneApiProvider;
  }

  @Override
  public ChannelOneFavoriteRepository get() {
    // The auth API is fetched before the API client, matching the constructor's parameter order;
    // swapping the providers would not compile, since their types differ.
    return newInstance(channelOneAuthApiProvider.get(), channelOneApiProvider.get());
  }

  public static ChannelOneFavoriteRepository_Factory create(
      Provider<ChannelOneAuthApi> channelOneAuthApiProvider,
      Provider<ChannelOneApi> channelOneApiProvider) {
    return new ChannelOneFavoriteRepository_Factory(channelOneAuthApiProvider, channelOneApiProvider);
  }

  public static ChannelOneFavoriteRepository newInstance(ChannelOneAuthApi channelOneAuthApi,
      ChannelOneApi channelOneApi) {
    return new ChannelOneFavoriteRepository(channelOneAuthApi, channelOneApi);
  }
}

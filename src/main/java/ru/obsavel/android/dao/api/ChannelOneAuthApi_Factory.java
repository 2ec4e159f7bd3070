/*
 * Dagger factory that builds ChannelOneAuthApi from the user repository, a base HTTP client, the
 * settings repository and AppConfig. Scope metadata names Singleton, but the factory itself caches
 * nothing: each get resolves the four providers and calls the constructor, and any reuse must come
 * from the component wrapping it. newInstance accepts ready values in the same order as the
 * constructor.
 */
package ru.obsavel.android.dao.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.ktor.client.HttpClient;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.SettingsRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ChannelOneAuthApi_Factory implements Factory<ChannelOneAuthApi> {
  public final Provider<UserRepository> userRepositoryProvider;

  /**
   * The base HTTP client is passed to the API unchanged; this factory adds no configuration to it.
   */
  public final Provider<HttpClient> baseHttpClientProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<AppConfig> appConfigProvider;

  public ChannelOneAuthApi_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<HttpClient> baseHttpClientProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppConfig> appConfigProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.baseHttpClientProvider = baseHttpClientProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public ChannelOneAuthApi get() {
    // Each provider is queried once per get, in the order user repository, client, settings
    // repository, config.
    return newInstance(userRepositoryProvider.get(), baseHttpClientProvider.get(), settingsRepositoryProvider.get(), appConfigProvider.get());
  }

  public static ChannelOneAuthApi_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<HttpClient> baseHttpClientProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppConfig> appConfigProvider) {
    return new ChannelOneAuthApi_Factory(userRepositoryProvider, baseHttpClientProvider, settingsRepositoryProvider, appConfigProvider);
  }

  public static ChannelOneAuthApi newInstance(UserRepository userRepository,
      HttpClient baseHttpClient, SettingsRepository settingsRepository, AppConfig appConfig) {
    return new ChannelOneAuthApi(userRepository, baseHttpClient, settingsRepository, appConfig);
  }
}

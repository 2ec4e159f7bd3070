/*
 * Builds AuthViewModel instances for Dagger. It holds one Provider per constructor dependency,
 * resolves all five on each get() call, and passes them to newInstance. newInstance is the one
 * place that calls the AuthViewModel constructor, so get() and direct callers use the same
 * argument order. Because the providers are queried on every call, each get() yields a new view
 * model. Whether its dependencies are shared depends on how each provider is scoped.
 */
package ru.obsavel.android.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.UserDataStorage;
import ru.obsavel.android.dao.api.ChannelOneAuthApi;
import ru.obsavel.android.dao.api.KinoTvApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  /**
   * Providers are kept unresolved so that no dependency is created until get() is called.
   */
  private final Provider<KinoTvApi> ktorKinoTvClientProvider;

  private final Provider<ChannelOneAuthApi> channelOneAuthApiProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserDataStorage> userDataStorageProvider;

  public AuthViewModel_Factory(Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<ChannelOneAuthApi> channelOneAuthApiProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserDataStorage> userDataStorageProvider) {
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
    this.channelOneAuthApiProvider = channelOneAuthApiProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.userDataStorageProvider = userDataStorageProvider;
  }

  @Override
  public AuthViewModel get() {
    // Arguments are fetched in the same order as newInstance's parameters, which mirror the
    // AuthViewModel constructor.
    return newInstance(ktorKinoTvClientProvider.get(), channelOneAuthApiProvider.get(), settingsRepositoryProvider.get(), userRepositoryProvider.get(), userDataStorageProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<ChannelOneAuthApi> channelOneAuthApiProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserDataStorage> userDataStorageProvider) {
    // Equivalent to calling the constructor; it only wraps the given providers and resolves
    // nothing.
    return new AuthViewModel_Factory(ktorKinoTvClientProvider, channelOneAuthApiProvider, settingsRepositoryProvider, userRepositoryProvider, userDataStorageProvider);
  }

  /**
   * Takes already-resolved dependencies, so callers holding the instances can build a view model
   * without any Provider.
   */
  public static AuthViewModel newInstance(KinoTvApi ktorKinoTvClient,
      ChannelOneAuthApi channelOneAuthApi, SettingsRepository settingsRepository,
      UserRepository userRepository, UserDataStorage userDataStorage) {
    return new AuthViewModel(ktorKinoTvClient, channelOneAuthApi, settingsRepository, userRepository, userDataStorage);
  }
}

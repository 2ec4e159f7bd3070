/*
 * Builds AuthViewModel instances for Dagger from five providers. create only wraps the providers,
 * and no dependency is resolved until get is called. Each get resolves all five in constructor
 * order and passes them to newInstance, the one place that calls the AuthViewModel constructor. As
 * a result, every get returns a new view model.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.UserDataStorage;
import ru.obsavel.android.dao.api.ChannelOneAuthApi;
import ru.obsavel.android.dao.api.KinoTvApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  // Supplies the first constructor argument. The remaining four providers supply the rest in the
  // order declared here.
  public final Provider<KinoTvApi> ktorKinoTvClientProvider;

  public final Provider<ChannelOneAuthApi> channelOneAuthApiProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<UserDataStorage> userDataStorageProvider;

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
    // All five parameter types differ, so passing them in the wrong order fails to compile rather
    // than wiring the wrong dependency.
    return newInstance(ktorKinoTvClientProvider.get(), channelOneAuthApiProvider.get(), settingsRepositoryProvider.get(), userRepositoryProvider.get(), userDataStorageProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<ChannelOneAuthApi> channelOneAuthApiProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserDataStorage> userDataStorageProvider) {
    return new AuthViewModel_Factory(ktorKinoTvClientProvider, channelOneAuthApiProvider, settingsRepositoryProvider, userRepositoryProvider, userDataStorageProvider);
  }

  // Static, so code that already holds resolved dependencies can build the view model without a
  // factory instance.
  public static AuthViewModel newInstance(KinoTvApi ktorKinoTvClient,
      ChannelOneAuthApi channelOneAuthApi, SettingsRepository settingsRepository,
      UserRepository userRepository, UserDataStorage userDataStorage) {
    return new AuthViewModel(ktorKinoTvClient, channelOneAuthApi, settingsRepository, userRepository, userDataStorage);
  }
}

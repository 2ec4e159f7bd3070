/*
 * Builds AuthRepository instances for dependency injection from three providers: the KinoTvApi
 * client, UserDataStorage and SettingsRepository. create wraps the providers in a factory. get
 * pulls one value from each provider, in argument order, and hands them to newInstance, which
 * calls the AuthRepository constructor directly.
 */
package ru.obsavel.android;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.UserDataStorage;
import ru.obsavel.android.dao.api.KinoTvApi;

/**
 * The scope metadata marks this binding as javax.inject.Singleton, but this class keeps no
 * instance of its own, so every get call constructs a fresh AuthRepository.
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
public final class AuthRepository_Factory implements Factory<AuthRepository> {
  public final Provider<KinoTvApi> ktorKinoTvClientProvider;

  public final Provider<UserDataStorage> userDataStorageProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public AuthRepository_Factory(Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<UserDataStorage> userDataStorageProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
    this.userDataStorageProvider = userDataStorageProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public AuthRepository get() {
    // Every call asks each provider again, so the new repository gets whatever those providers
    // return at that moment. Java evaluates arguments left to right, so the KinoTvApi provider is
    // queried first and the SettingsRepository provider last.
    return newInstance(ktorKinoTvClientProvider.get(), userDataStorageProvider.get(), settingsRepositoryProvider.get());
  }

  public static AuthRepository_Factory create(Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<UserDataStorage> userDataStorageProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new AuthRepository_Factory(ktorKinoTvClientProvider, userDataStorageProvider, settingsRepositoryProvider);
  }

  // Static, so code that already holds the three dependencies can build an AuthRepository without
  // going through any Provider.
  public static AuthRepository newInstance(KinoTvApi ktorKinoTvClient,
      UserDataStorage userDataStorage, SettingsRepository settingsRepository) {
    return new AuthRepository(ktorKinoTvClient, userDataStorage, settingsRepository);
  }
}

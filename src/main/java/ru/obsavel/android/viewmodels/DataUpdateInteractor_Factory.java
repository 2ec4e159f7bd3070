/*
 * Dagger factory that builds a DataUpdateInteractor from three injected providers. create only
 * stores the providers; get pulls one value from each, in constructor order, and hands them to
 * newInstance, which calls the constructor directly.
 */
package ru.obsavel.android.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.KinoTvApi;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DataUpdateInteractor_Factory implements Factory<DataUpdateInteractor> {
  /**
   * Read on every get call, never cached here, so the factory holds no instance of its own despite
   * the singleton scope metadata.
   */
  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<KinoTvApi> ktorKinoTvClientProvider;

  public DataUpdateInteractor_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
  }

  @Override
  public DataUpdateInteractor get() {
    // Each call asks all three providers again, so whether instances are shared depends entirely
    // on what those providers return.
    return newInstance(userRepositoryProvider.get(), settingsRepositoryProvider.get(), ktorKinoTvClientProvider.get());
  }

  public static DataUpdateInteractor_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider) {
    return new DataUpdateInteractor_Factory(userRepositoryProvider, settingsRepositoryProvider, ktorKinoTvClientProvider);
  }

  /**
   * Lets generated component code build the interactor from already resolved values without going
   * through providers.
   */
  public static DataUpdateInteractor newInstance(UserRepository userRepository,
      SettingsRepository settingsRepository, KinoTvApi ktorKinoTvClient) {
    return new DataUpdateInteractor(userRepository, settingsRepository, ktorKinoTvClient);
  }
}

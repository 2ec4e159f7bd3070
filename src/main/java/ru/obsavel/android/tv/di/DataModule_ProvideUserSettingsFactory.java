/*
 * Wires DataModule's user-settings method into the dependency graph as a Factory of
 * RequestSettings. Each get call pulls a settings repository, two Boolean flags and user data
 * storage from their providers and hands them to the static provideUserSettings. That method calls
 * the module and rejects a null result. No scope is recorded, so nothing is cached here, and every
 * get yields whatever the module returns for that call.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.UserDataStorage;
import ru.obsavel.android.dao.api.RequestSettings;

@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class DataModule_ProvideUserSettingsFactory implements Factory<RequestSettings> {
  public final DataModule module;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * This factory takes two Boolean providers, kept apart only by position: modular first, then
   * wiseplay. Swapping them in create or in the constructor would silently swap the flags.
   */
  public final Provider<Boolean> modularProvider;

  public final Provider<Boolean> wiseplayProvider;

  public final Provider<UserDataStorage> userDataStorageProvider;

  public DataModule_ProvideUserSettingsFactory(DataModule module,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<Boolean> modularProvider, Provider<Boolean> wiseplayProvider,
      Provider<UserDataStorage> userDataStorageProvider) {
    this.module = module;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.modularProvider = modularProvider;
    this.wiseplayProvider = wiseplayProvider;
    this.userDataStorageProvider = userDataStorageProvider;
  }

  @Override
  public RequestSettings get() {
    // The providers are read left to right on every call. Each Boolean is unboxed into a boolean
    // parameter, so a null from either flag provider throws NullPointerException before the module
    // runs.
    return provideUserSettings(module, settingsRepositoryProvider.get(), modularProvider.get(), wiseplayProvider.get(), userDataStorageProvider.get());
  }

  public static DataModule_ProvideUserSettingsFactory create(DataModule module,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<Boolean> modularProvider, Provider<Boolean> wiseplayProvider,
      Provider<UserDataStorage> userDataStorageProvider) {
    return new DataModule_ProvideUserSettingsFactory(module, settingsRepositoryProvider, modularProvider, wiseplayProvider, userDataStorageProvider);
  }

  public static RequestSettings provideUserSettings(DataModule instance,
      SettingsRepository settingsRepository, boolean modular, boolean wiseplay,
      UserDataStorage userDataStorage) {
    // A null from the module method throws NullPointerException here, so get never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.provideUserSettings(settingsRepository, modular, wiseplay, userDataStorage));
  }
}

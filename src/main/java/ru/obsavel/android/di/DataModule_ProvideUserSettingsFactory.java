/*
 * Dagger factory for RequestSettings. get() resolves the settings repository, the two named DRM
 * flags and the user storage, then delegates to DataModule.provideUserSettings. The Boolean
 * providers are unboxed on the way into the module method.
 */
package ru.obsavel.android.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.UserDataStorage;
import ru.obsavel.android.dao.api.RequestSettings;

/**
 * The Named qualifier appears here because the widevine and wiseplay flags are injected by name.
 */
@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideUserSettingsFactory implements Factory<RequestSettings> {
  public final DataModule module;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  // Provider for the @Named("widevine") flag, passed as modularSupported.
  public final Provider<Boolean> widevineProvider;

  // Provider for the @Named("wiseplay") flag, passed as modularHuaweiSupported.
  public final Provider<Boolean> wiseplayProvider;

  public final Provider<UserDataStorage> userDataStorageProvider;

  public DataModule_ProvideUserSettingsFactory(DataModule module,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<Boolean> widevineProvider,
      Provider<Boolean> wiseplayProvider, Provider<UserDataStorage> userDataStorageProvider) {
    this.module = module;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.widevineProvider = widevineProvider;
    this.wiseplayProvider = wiseplayProvider;
    this.userDataStorageProvider = userDataStorageProvider;
  }

  @Override
  public RequestSettings get() {
    // The two Boolean values are auto-unboxed into the boolean parameters, so a null from either
    // provider would throw NullPointerException here.
    return provideUserSettings(module, settingsRepositoryProvider.get(), widevineProvider.get(), wiseplayProvider.get(), userDataStorageProvider.get());
  }

  public static DataModule_ProvideUserSettingsFactory create(DataModule module,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<Boolean> widevineProvider,
      Provider<Boolean> wiseplayProvider, Provider<UserDataStorage> userDataStorageProvider) {
    return new DataModule_ProvideUserSettingsFactory(module, settingsRepositoryProvider, widevineProvider, wiseplayProvider, userDataStorageProvider);
  }

  // Direct path to the module method for callers that already hold plain boolean flags.
  public static RequestSettings provideUserSettings(DataModule instance,
      SettingsRepository settingsRepository, boolean modularSupported,
      boolean modularHuaweiSupported, UserDataStorage userStorage) {
    return instance.provideUserSettings(settingsRepository, modularSupported, modularHuaweiSupported, userStorage);
  }
}

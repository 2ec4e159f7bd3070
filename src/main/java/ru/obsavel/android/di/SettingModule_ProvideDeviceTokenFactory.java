/*
 * Brings SettingModule.provideDeviceToken into the Dagger graph, building a DeviceToken from the
 * SettingsRepository. create() stores the module and the repository provider. Each get() fetches
 * the repository from that provider and hands both to the static provideDeviceToken, which calls
 * the module. No scope is recorded, so every get() asks the module again.
 */
package ru.obsavel.android.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.DeviceToken;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingModule_ProvideDeviceTokenFactory implements Factory<DeviceToken> {
  public final SettingModule module;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public SettingModule_ProvideDeviceTokenFactory(SettingModule module,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.module = module;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public DeviceToken get() {
    return provideDeviceToken(module, settingsRepositoryProvider.get());
  }

  public static SettingModule_ProvideDeviceTokenFactory create(SettingModule module,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new SettingModule_ProvideDeviceTokenFactory(module, settingsRepositoryProvider);
  }

  /**
   * The module is passed in explicitly, so code that already holds a repository can run the
   * provision without a factory instance.
   */
  public static DeviceToken provideDeviceToken(SettingModule instance,
      SettingsRepository settingsRepository) {
    return instance.provideDeviceToken(settingsRepository);
  }
}

/*
 * Supplies DeviceToken by fetching the settings repository from its provider and passing it to
 * SettingModule's provideDeviceToken on each get call. The result is null-checked and not cached.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.DeviceToken;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingModule_ProvideDeviceTokenFactory implements Factory<DeviceToken> {
  public final SettingModule module;

  /**
   * Read once per get call; the repository is the token's only input, so the factory keeps no
   * other state.
   */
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

  public static DeviceToken provideDeviceToken(SettingModule instance,
      SettingsRepository settingsRepository) {
    // A null token from the module throws NullPointerException here, so consumers never receive a
    // null DeviceToken through this factory.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceToken(settingsRepository));
  }
}

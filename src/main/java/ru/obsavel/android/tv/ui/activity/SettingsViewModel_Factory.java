/*
 * Dagger factory that builds a SettingsViewModel from five dependencies: an API client, settings
 * and socio-demographics repositories, a device id and an app version. It holds one provider per
 * dependency. Each get() call pulls a value from every provider and passes them, in constructor
 * order, to newInstance, so whether instances are shared depends on the providers' own scopes. The
 * static create and newInstance methods let generated component code build the factory or the view
 * model directly.
 */
package ru.obsavel.android.tv.ui.activity;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.AppVersion;
import ru.obsavel.android.dao.api.DeviceId;
import ru.obsavel.android.dao.api.KinoTvApi;
import ru.obsavel.android.dao.storage.SocioDemographicsRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  public final Provider<KinoTvApi> ktorKinoTvClientProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<SocioDemographicsRepository> socioDemographicsRepositoryProvider;

  public final Provider<DeviceId> deviceIdProvider;

  public final Provider<AppVersion> appVersionProvider;

  public SettingsViewModel_Factory(Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SocioDemographicsRepository> socioDemographicsRepositoryProvider,
      Provider<DeviceId> deviceIdProvider, Provider<AppVersion> appVersionProvider) {
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.socioDemographicsRepositoryProvider = socioDemographicsRepositoryProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.appVersionProvider = appVersionProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Nothing is cached here, so two get() calls give two distinct view models.
    return newInstance(ktorKinoTvClientProvider.get(), settingsRepositoryProvider.get(), socioDemographicsRepositoryProvider.get(), deviceIdProvider.get(), appVersionProvider.get());
  }

  /**
   * Does the same as the constructor and only forwards the five providers.
   */
  public static SettingsViewModel_Factory create(Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SocioDemographicsRepository> socioDemographicsRepositoryProvider,
      Provider<DeviceId> deviceIdProvider, Provider<AppVersion> appVersionProvider) {
    return new SettingsViewModel_Factory(ktorKinoTvClientProvider, settingsRepositoryProvider, socioDemographicsRepositoryProvider, deviceIdProvider, appVersionProvider);
  }

  /**
   * Bypasses the providers entirely, so the caller supplies every dependency itself.
   */
  public static SettingsViewModel newInstance(KinoTvApi ktorKinoTvClient,
      SettingsRepository settingsRepository,
      SocioDemographicsRepository socioDemographicsRepository, DeviceId deviceId,
      AppVersion appVersion) {
    return new SettingsViewModel(ktorKinoTvClient, settingsRepository, socioDemographicsRepository, deviceId, appVersion);
  }
}

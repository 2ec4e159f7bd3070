/*
 * Builds SupportViewModel instances for dependency injection by pulling each of the five
 * constructor arguments from its own provider. create wraps the providers into a factory. get
 * resolves the providers and passes the values to newInstance, which calls the view model
 * constructor directly. The qualifier metadata on the class records that the context argument
 * carries the application-context qualifier.
 */
package ru.obsavel.android.tv.ui.fragment.support;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.DeviceId;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SupportViewModel_Factory implements Factory<SupportViewModel> {
  /**
   * The providers are stored rather than resolved, so every get call asks them for values again.
   */
  public final Provider<Context> contextProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<DeviceId> deviceIdProvider;

  public final Provider<AppConfig> appConfigProvider;

  public SupportViewModel_Factory(Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<DeviceId> deviceIdProvider,
      Provider<AppConfig> appConfigProvider) {
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Each call builds a new view model, resolving the providers in constructor parameter order.
   */
  @Override
  public SupportViewModel get() {
    return newInstance(contextProvider.get(), userRepositoryProvider.get(), settingsRepositoryProvider.get(), deviceIdProvider.get(), appConfigProvider.get());
  }

  public static SupportViewModel_Factory create(Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<DeviceId> deviceIdProvider,
      Provider<AppConfig> appConfigProvider) {
    return new SupportViewModel_Factory(contextProvider, userRepositoryProvider, settingsRepositoryProvider, deviceIdProvider, appConfigProvider);
  }

  /**
   * A plain constructor call, usable without providers when the arguments are already at hand.
   */
  public static SupportViewModel newInstance(Context context, UserRepository userRepository,
      SettingsRepository settingsRepository, DeviceId deviceId, AppConfig appConfig) {
    return new SupportViewModel(context, userRepository, settingsRepository, deviceId, appConfig);
  }
}

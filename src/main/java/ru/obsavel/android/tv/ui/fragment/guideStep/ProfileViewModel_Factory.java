/*
 * Builds ProfileViewModel instances in two stages: three dependencies go through the constructor
 * via newInstance, then the revenue service is set as a field by the members injector's static
 * setter. Each get call asks all four providers afresh and returns a new view model with all four
 * dependencies in place.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.KinoTvApi;
import ru.obsavel.android.tv.util.analytics.AppMetricaRevenueService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<KinoTvApi> ktorKinoTvClientProvider;

  public final Provider<AppMetricaRevenueService> appMetricaRevenueServiceProvider;

  public ProfileViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<AppMetricaRevenueService> appMetricaRevenueServiceProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
    this.appMetricaRevenueServiceProvider = appMetricaRevenueServiceProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The constructor runs first, so appMetricaRevenueService is still null while the view model's
    // constructor and field initializers execute.
    ProfileViewModel instance = newInstance(settingsRepositoryProvider.get(), userRepositoryProvider.get(), ktorKinoTvClientProvider.get());
    // Without this step the field would stay unset, which is the state callers of newInstance
    // alone receive.
    ProfileViewModel_MembersInjector.injectAppMetricaRevenueService(instance, appMetricaRevenueServiceProvider.get());
    return instance;
  }

  public static ProfileViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<AppMetricaRevenueService> appMetricaRevenueServiceProvider) {
    return new ProfileViewModel_Factory(settingsRepositoryProvider, userRepositoryProvider, ktorKinoTvClientProvider, appMetricaRevenueServiceProvider);
  }

  /**
   * Takes only the constructor dependencies; the revenue service must be injected separately
   * afterwards, as get does on the following line.
   */
  public static ProfileViewModel newInstance(SettingsRepository settingsRepository,
      UserRepository userRepository, KinoTvApi ktorKinoTvClient) {
    return new ProfileViewModel(settingsRepository, userRepository, ktorKinoTvClient);
  }
}

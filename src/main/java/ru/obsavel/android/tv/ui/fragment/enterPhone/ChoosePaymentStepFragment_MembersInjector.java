/*
 * Fills five fields of a ChoosePaymentStepFragment: movie repository, app config, settings
 * repository, user repository and revenue service. injectMembers() resolves each provider once and
 * passes the value to a static setter that writes the field directly. Because of that, those
 * fields must be non-private and visible within this package. Each setter can also be called alone
 * to set one field without touching the others. create() only stores the providers, and nothing is
 * resolved until injectMembers() runs.
 */
package ru.obsavel.android.tv.ui.fragment.enterPhone;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.MovieRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.tv.util.analytics.AppMetricaRevenueService;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ChoosePaymentStepFragment_MembersInjector implements MembersInjector<ChoosePaymentStepFragment> {
  // Resolved on every injectMembers() call, so whether fragments share a MovieRepository depends
  // on how this provider is scoped.
  public final Provider<MovieRepository> movieRepositoryProvider;

  public final Provider<AppConfig> appConfigProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<AppMetricaRevenueService> appMetricaRevenueServiceProvider;

  public ChoosePaymentStepFragment_MembersInjector(
      Provider<MovieRepository> movieRepositoryProvider, Provider<AppConfig> appConfigProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AppMetricaRevenueService> appMetricaRevenueServiceProvider) {
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.appConfigProvider = appConfigProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.appMetricaRevenueServiceProvider = appMetricaRevenueServiceProvider;
  }

  // Returns the MembersInjector interface type, so callers normally see only injectMembers() and
  // not the provider fields.
  public static MembersInjector<ChoosePaymentStepFragment> create(
      Provider<MovieRepository> movieRepositoryProvider, Provider<AppConfig> appConfigProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AppMetricaRevenueService> appMetricaRevenueServiceProvider) {
    return new ChoosePaymentStepFragment_MembersInjector(movieRepositoryProvider, appConfigProvider, settingsRepositoryProvider, userRepositoryProvider, appMetricaRevenueServiceProvider);
  }

  @Override
  public void injectMembers(ChoosePaymentStepFragment instance) {
    // Fields are written in this order: movie repository first and revenue service last. If a
    // provider throws, the fields before it are already set and the ones after it stay unset.
    injectMovieRepository(instance, movieRepositoryProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectAppMetricaRevenueService(instance, appMetricaRevenueServiceProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.enterPhone.ChoosePaymentStepFragment.appConfig")
  public static void injectAppConfig(ChoosePaymentStepFragment instance, AppConfig appConfig) {
    // Plain assignment with no null check: an earlier value is replaced, and a null argument is
    // stored as is.
    instance.appConfig = appConfig;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.enterPhone.ChoosePaymentStepFragment.settingsRepository")
  public static void injectSettingsRepository(ChoosePaymentStepFragment instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.enterPhone.ChoosePaymentStepFragment.userRepository")
  public static void injectUserRepository(ChoosePaymentStepFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.enterPhone.ChoosePaymentStepFragment.appMetricaRevenueService")
  public static void injectAppMetricaRevenueService(ChoosePaymentStepFragment instance,
      AppMetricaRevenueService appMetricaRevenueService) {
    instance.appMetricaRevenueService = appMetricaRevenueService;
  }

  // Declared last but called first by injectMembers(); the order of these setters in the class has
  // no effect on injection order.
  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.enterPhone.ChoosePaymentStepFragment.movieRepository")
  public static void injectMovieRepository(ChoosePaymentStepFragment instance,
      MovieRepository movieRepository) {
    instance.movieRepository = movieRepository;
  }
}

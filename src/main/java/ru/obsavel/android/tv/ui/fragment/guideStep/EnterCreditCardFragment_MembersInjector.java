/*
 * Sets four dependency fields on an EnterCreditCardFragment. The injector keeps one provider per
 * field, and injectMembers pulls a value from each and passes it to a matching static setter.
 * Those setters can also be called on their own when the values are already in hand.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.MovieRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.tv.util.analytics.AppMetricaRevenueService;

@QualifierMetadata
@DaggerGenerated
public final class EnterCreditCardFragment_MembersInjector implements MembersInjector<EnterCreditCardFragment> {
  public final Provider<MovieRepository> movieRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<AppMetricaRevenueService> appMetricaRevenueServiceProvider;

  /**
   * Only stores the providers; nothing is fetched from them until injectMembers runs.
   */
  public EnterCreditCardFragment_MembersInjector(Provider<MovieRepository> movieRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppMetricaRevenueService> appMetricaRevenueServiceProvider) {
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.appMetricaRevenueServiceProvider = appMetricaRevenueServiceProvider;
  }

  /**
   * Static factory taking the same parameters in the same order as the constructor, returning the
   * result typed as the MembersInjector interface.
   */
  public static MembersInjector<EnterCreditCardFragment> create(
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppMetricaRevenueService> appMetricaRevenueServiceProvider) {
    return new EnterCreditCardFragment_MembersInjector(movieRepositoryProvider, userRepositoryProvider, settingsRepositoryProvider, appMetricaRevenueServiceProvider);
  }

  @Override
  public void injectMembers(EnterCreditCardFragment instance) {
    // Fields are fetched and assigned one at a time in this order; if a provider's get throws,
    // fields set on earlier lines stay set and the later ones keep their previous values.
    injectMovieRepository(instance, movieRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectAppMetricaRevenueService(instance, appMetricaRevenueServiceProvider.get());
  }

  /**
   * Each static setter writes straight to the fragment's field, so that field must be reachable
   * from this package; the annotation names the exact field being written.
   */
  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.EnterCreditCardFragment.movieRepository")
  public static void injectMovieRepository(EnterCreditCardFragment instance,
      MovieRepository movieRepository) {
    instance.movieRepository = movieRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.EnterCreditCardFragment.userRepository")
  public static void injectUserRepository(EnterCreditCardFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.EnterCreditCardFragment.settingsRepository")
  public static void injectSettingsRepository(EnterCreditCardFragment instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  /**
   * Last field written, so the fragment sees appMetricaRevenueService set only once injectMembers
   * has finished this line.
   */
  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.EnterCreditCardFragment.appMetricaRevenueService")
  public static void injectAppMetricaRevenueService(EnterCreditCardFragment instance,
      AppMetricaRevenueService appMetricaRevenueService) {
    instance.appMetricaRevenueService = appMetricaRevenueService;
  }
}

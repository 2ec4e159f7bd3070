/*
 * Fills the revenue-service field of an already constructed ProfileViewModel. The Provider
 * captured at creation is queried each time injectMembers runs. The static inject method performs
 * the actual field write, so code holding a service object can set it without going through a
 * Provider.
 */
package ru.obsavel.android.tv.ui.activity.profile;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.tv.util.analytics.AppMetricaRevenueService;

@QualifierMetadata
@DaggerGenerated
public final class ProfileViewModel_MembersInjector implements MembersInjector<ProfileViewModel> {
  public final Provider<AppMetricaRevenueService> appMetricaRevenueServiceProvider;

  public ProfileViewModel_MembersInjector(
      Provider<AppMetricaRevenueService> appMetricaRevenueServiceProvider) {
    this.appMetricaRevenueServiceProvider = appMetricaRevenueServiceProvider;
  }

  public static MembersInjector<ProfileViewModel> create(
      Provider<AppMetricaRevenueService> appMetricaRevenueServiceProvider) {
    return new ProfileViewModel_MembersInjector(appMetricaRevenueServiceProvider);
  }

  @Override
  public void injectMembers(ProfileViewModel instance) {
    // The provider is asked again on every injection, so whether instances share one service
    // depends on how that provider is bound.
    injectAppMetricaRevenueService(instance, appMetricaRevenueServiceProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.activity.profile.ProfileViewModel.appMetricaRevenueService")
  public static void injectAppMetricaRevenueService(ProfileViewModel instance,
      AppMetricaRevenueService appMetricaRevenueService) {
    // This is a direct field assignment, so the field must be reachable from this class in the
    // same package.
    instance.appMetricaRevenueService = appMetricaRevenueService;
  }
}

/*
 * Sets the appMetricaRevenueService field of a ProfileViewModel. Its static setter is also called
 * directly by ProfileViewModel_Factory right after construction, so both injection paths write the
 * field through the same method.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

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
    // Fetches from the provider on each call, so a second call replaces the field with a new value
    // from it.
    injectAppMetricaRevenueService(instance, appMetricaRevenueServiceProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.ProfileViewModel.appMetricaRevenueService")
  public static void injectAppMetricaRevenueService(ProfileViewModel instance,
      AppMetricaRevenueService appMetricaRevenueService) {
    // Plain field assignment with no null check; whatever the caller passes, null included, is
    // stored as is.
    instance.appMetricaRevenueService = appMetricaRevenueService;
  }
}

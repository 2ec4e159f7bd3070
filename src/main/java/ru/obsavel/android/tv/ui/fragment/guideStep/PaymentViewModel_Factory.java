/*
 * Builds PaymentViewModel instances: get pulls a PayMethods and a SettingsRepository from its
 * providers and passes them to the view model's constructor through newInstance.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.tv.di.PayMethods;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PaymentViewModel_Factory implements Factory<PaymentViewModel> {
  public final Provider<PayMethods> payMethodsProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public PaymentViewModel_Factory(Provider<PayMethods> payMethodsProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.payMethodsProvider = payMethodsProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public PaymentViewModel get() {
    // Each call makes a new view model and asks both providers again; the factory caches nothing
    // between calls.
    return newInstance(payMethodsProvider.get(), settingsRepositoryProvider.get());
  }

  public static PaymentViewModel_Factory create(Provider<PayMethods> payMethodsProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new PaymentViewModel_Factory(payMethodsProvider, settingsRepositoryProvider);
  }

  /**
   * Constructs directly from values already in hand, for callers that hold the dependencies and
   * need no providers.
   */
  public static PaymentViewModel newInstance(PayMethods payMethods,
      SettingsRepository settingsRepository) {
    return new PaymentViewModel(payMethods, settingsRepository);
  }
}

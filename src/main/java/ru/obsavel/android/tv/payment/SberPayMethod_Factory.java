/*
 * Builds SberPayMethod for Dagger by combining a PayPresenter with a SberPayClient. The
 * PayPresenter describes a payment method's id, name, description, icon and permission check.
 * create only stores the two providers. Each get call pulls one value from each and constructs a
 * new SberPayMethod.
 */
package ru.obsavel.android.tv.payment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.pay.SberPayClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SberPayMethod_Factory implements Factory<SberPayMethod> {
  public final Provider<PayPresenter> payPresenterProvider;

  public final Provider<SberPayClient> sberPayClientProvider;

  public SberPayMethod_Factory(Provider<PayPresenter> payPresenterProvider,
      Provider<SberPayClient> sberPayClientProvider) {
    this.payPresenterProvider = payPresenterProvider;
    this.sberPayClientProvider = sberPayClientProvider;
  }

  @Override
  public SberPayMethod get() {
    // The presenter always comes first and the client second, matching the constructor's parameter
    // order; no value is cached between calls.
    return newInstance(payPresenterProvider.get(), sberPayClientProvider.get());
  }

  public static SberPayMethod_Factory create(Provider<PayPresenter> payPresenterProvider,
      Provider<SberPayClient> sberPayClientProvider) {
    return new SberPayMethod_Factory(payPresenterProvider, sberPayClientProvider);
  }

  public static SberPayMethod newInstance(PayPresenter payPresenter, SberPayClient sberPayClient) {
    return new SberPayMethod(payPresenter, sberPayClient);
  }
}

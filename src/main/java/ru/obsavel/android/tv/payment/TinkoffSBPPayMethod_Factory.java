/*
 * Builds TinkoffSBPPayMethod for Dagger from a PayPresenter and a TinkoffSBPClient. create only
 * stores the two providers. Each get call pulls a value from each and passes them, presenter
 * first, to newInstance, which calls the constructor, so a fresh object results every time.
 */
package ru.obsavel.android.tv.payment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.pay.TinkoffSBPClient;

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
public final class TinkoffSBPPayMethod_Factory implements Factory<TinkoffSBPPayMethod> {
  public final Provider<PayPresenter> payPresenterProvider;

  public final Provider<TinkoffSBPClient> tinikoffSPBClientProvider;

  public TinkoffSBPPayMethod_Factory(Provider<PayPresenter> payPresenterProvider,
      Provider<TinkoffSBPClient> tinikoffSPBClientProvider) {
    this.payPresenterProvider = payPresenterProvider;
    this.tinikoffSPBClientProvider = tinikoffSPBClientProvider;
  }

  @Override
  public TinkoffSBPPayMethod get() {
    // Nothing is cached here, so whether the same presenter or client object comes back on later
    // calls depends only on how each provider behaves.
    return newInstance(payPresenterProvider.get(), tinikoffSPBClientProvider.get());
  }

  public static TinkoffSBPPayMethod_Factory create(Provider<PayPresenter> payPresenterProvider,
      Provider<TinkoffSBPClient> tinikoffSPBClientProvider) {
    return new TinkoffSBPPayMethod_Factory(payPresenterProvider, tinikoffSPBClientProvider);
  }

  public static TinkoffSBPPayMethod newInstance(PayPresenter payPresenter,
      TinkoffSBPClient tinikoffSPBClient) {
    return new TinkoffSBPPayMethod(payPresenter, tinikoffSPBClient);
  }
}

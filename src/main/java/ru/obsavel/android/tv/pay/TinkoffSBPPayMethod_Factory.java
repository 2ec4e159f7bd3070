/*
 * Dagger-generated factory that builds TinkoffSBPPayMethod from a PayPresenter and a
 * TinkoffSBPClient. create stores the two providers. Each get call pulls one value from each and
 * hands them to newInstance, which invokes the constructor. The binding has no scope, so each get
 * creates a separate TinkoffSBPPayMethod.
 */
package ru.obsavel.android.tv.pay;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.pay.TinkoffSBPClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TinkoffSBPPayMethod_Factory implements Factory<TinkoffSBPPayMethod> {
  private final Provider<PayPresenter> payPresenterProvider;

  /**
   * Field named tinikoffSPBClientProvider, yet it supplies a TinkoffSBPClient.
   */
  private final Provider<TinkoffSBPClient> tinikoffSPBClientProvider;

  public TinkoffSBPPayMethod_Factory(Provider<PayPresenter> payPresenterProvider,
      Provider<TinkoffSBPClient> tinikoffSPBClientProvider) {
    this.payPresenterProvider = payPresenterProvider;
    this.tinikoffSPBClientProvider = tinikoffSPBClientProvider;
  }

  @Override
  public TinkoffSBPPayMethod get() {
    // Both providers are read on every call, presenter first, then client.
    return newInstance(payPresenterProvider.get(), tinikoffSPBClientProvider.get());
  }

  public static TinkoffSBPPayMethod_Factory create(Provider<PayPresenter> payPresenterProvider,
      Provider<TinkoffSBPClient> tinikoffSPBClientProvider) {
    return new TinkoffSBPPayMethod_Factory(payPresenterProvider, tinikoffSPBClientProvider);
  }

  /**
   * Lets generated component code construct the method directly once both dependencies are
   * resolved.
   */
  public static TinkoffSBPPayMethod newInstance(PayPresenter payPresenter,
      TinkoffSBPClient tinikoffSPBClient) {
    return new TinkoffSBPPayMethod(payPresenter, tinikoffSPBClient);
  }
}

/*
 * Dagger-generated factory for SberPayMethod, built from a PayPresenter, a SberClient and a
 * PayLib. create stores the three providers. Each get resolves them in constructor order and
 * passes them to newInstance, which calls the constructor. The binding is unscoped, so each get
 * returns a new SberPayMethod. PayLib itself comes from the provider that
 * SberPayModule_PayLibFactoryProviderFactory backs.
 */
package ru.obsavel.android.tv.sberpay;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.sber.SberClient;
import ru.obsavel.android.tv.pay.PayPresenter;
import ru.evlatix.services.paylib.PayLib;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SberPayMethod_Factory implements Factory<SberPayMethod> {
  private final Provider<PayPresenter> payPresenterProvider;

  /**
   * The field is named ktorChannelOneClientProvider, but it supplies a SberClient.
   */
  private final Provider<SberClient> ktorChannelOneClientProvider;

  private final Provider<PayLib> paylibProvider;

  public SberPayMethod_Factory(Provider<PayPresenter> payPresenterProvider,
      Provider<SberClient> ktorChannelOneClientProvider, Provider<PayLib> paylibProvider) {
    this.payPresenterProvider = payPresenterProvider;
    this.ktorChannelOneClientProvider = ktorChannelOneClientProvider;
    this.paylibProvider = paylibProvider;
  }

  @Override
  public SberPayMethod get() {
    // All three providers are queried on every call; a PayLib provider that builds a fresh object
    // each time would give each method its own PayLib.
    return newInstance(payPresenterProvider.get(), ktorChannelOneClientProvider.get(), paylibProvider.get());
  }

  public static SberPayMethod_Factory create(Provider<PayPresenter> payPresenterProvider,
      Provider<SberClient> ktorChannelOneClientProvider, Provider<PayLib> paylibProvider) {
    return new SberPayMethod_Factory(payPresenterProvider, ktorChannelOneClientProvider, paylibProvider);
  }

  /**
   * Static construction path used when the dependencies are already resolved.
   */
  public static SberPayMethod newInstance(PayPresenter payPresenter, SberClient ktorChannelOneClient,
      PayLib paylib) {
    return new SberPayMethod(payPresenter, ktorChannelOneClient, paylib);
  }
}

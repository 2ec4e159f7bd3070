/*
 * Dagger Factory whose get() draws a PayPresenter, a client and a PayLib from three providers and
 * passes them to newInstance(), which calls the constructor directly; create() only bundles the
 * providers. Nothing is cached, so every get() builds a fresh object and asks each provider again.
 */
package ru.obsavel.android.tv.payment.smartpay;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.sber.SberSmartPayClient;
import ru.obsavel.android.tv.payment.PayPresenter;
import ru.evlatix.services.paylib.PayLib;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SberSmartPayMethod_Factory implements Factory<SberSmartPayMethod> {
  public final Provider<PayPresenter> payPresenterProvider;

  // Typed for the client class imported from the dao package; its value becomes the constructor's
  // second argument.
  public final Provider<SberSmartPayClient> ktorChannelOneClientProvider;

  public final Provider<PayLib> paylibProvider;

  public SberSmartPayMethod_Factory(Provider<PayPresenter> payPresenterProvider,
      Provider<SberSmartPayClient> ktorChannelOneClientProvider,
      Provider<PayLib> paylibProvider) {
    this.payPresenterProvider = payPresenterProvider;
    this.ktorChannelOneClientProvider = ktorChannelOneClientProvider;
    this.paylibProvider = paylibProvider;
  }

  @Override
  public SberSmartPayMethod get() {
    // Provider calls run in argument order, matching the constructor's parameter order: presenter,
    // then client, then PayLib.
    return newInstance(payPresenterProvider.get(), ktorChannelOneClientProvider.get(), paylibProvider.get());
  }

  public static SberSmartPayMethod_Factory create(Provider<PayPresenter> payPresenterProvider,
      Provider<SberSmartPayClient> ktorChannelOneClientProvider,
      Provider<PayLib> paylibProvider) {
    return new SberSmartPayMethod_Factory(payPresenterProvider, ktorChannelOneClientProvider, paylibProvider);
  }

  // Skips the providers entirely, so the caller must supply all three dependencies itself.
  public static SberSmartPayMethod newInstance(PayPresenter payPresenter,
      SberSmartPayClient ktorChannelOneClient, PayLib paylib) {
    return new SberSmartPayMethod(payPresenter, ktorChannelOneClient, paylib);
  }
}
